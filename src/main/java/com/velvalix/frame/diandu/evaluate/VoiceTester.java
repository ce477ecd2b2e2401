/*
 * Walks through a VoiceTestData's items. init creates the RecordStrategy and resets index, and it
 * must run before resume, as must setListener. resume records the item at index and posts stop on
 * the main thread. ItemScore then advances index and calls resume again until every item is
 * scored. The recording flag prevents a second start during a take, and released makes later calls
 * and late scores do nothing.
 */
package com.velvalix.frame.diandu.evaluate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velvalix.frame.diandu.bean.VoiceTestData;
import com.velvalix.frame.diandu.bean.VoiceTestItem;
import com.velvalix.frame.diandu.listener.EvaluateListener;
import com.velvalix.frame.diandu.record.strategy.RecordStrategy;

import java.io.File;

import lib.speech.evaluation.result.EvalResult;

/**
 * Runs a voice test: each item in turn is recorded for the time its text takes to read (1 s and
 * 0.6 s a word) and scored (x20) through the RecordStrategy. Pausing drops the take under way;
 * resuming records it again.
 */
public class VoiceTester {
    private final Context context;
    private final VoiceTestData data;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so pause can remove exactly the stop that resume posted.
     */
    private final Runnable stop = this::stop;
    private RecordStrategy strategy;
    private EvaluateListener listener;
    private int index;
    private boolean recording;
    private boolean released;

    public VoiceTester(Context context, VoiceTestData data) {
        this.context = context;
        this.data = data;
    }

    public void init() {
        strategy = new RecordStrategy(context);
        index = 0;
    }

    public void setListener(EvaluateListener listener) {
        this.listener = listener;
    }

    public void resume() {
        // Does nothing after release, during a take or past the last item. With no items, nothing
        // records and onFinish is never sent.
        if (released || recording || index >= data.getItems().size()) return;
        VoiceTestItem item = data.getItems().get(index);
        recording = true;
        item.setRecording(true);
        // Each item writes its own file named by index, for example voicetest_2.pcm; recording the
        // item again reuses that name.
        File file = new File(context.getCacheDir(), "voicetest_" + index + ".pcm");
        strategy.evaluate(item.getText(), file, new ItemScore(index, item));
        listener.onItemStart(index, item);
        // The time grows with the word count: 5 words give 1000 + 600 × 5 = 4000 ms. Empty text
        // splits into one token and gets 1600 ms. Leading whitespace adds one empty token.
        handler.postDelayed(stop, 1000 + 600L * item.getText().split("\\s+").length);
    }

    private void stop() {
        // Finishes the take so it gets scored; index is left for ItemScore to advance.
        recording = false;
        strategy.stopRecord();
        strategy.finishRecord();
    }

    public void pause() {
        if (!recording) return;
        // The pending stop is removed first, or it would fire later and stop a take that the next
        // resume starts.
        handler.removeCallbacks(stop);
        recording = false;
        strategy.stopRecord();
        strategy.cancelRecord();
        // index is not advanced, so the next resume records this item again.
        data.getItems().get(index).setRecording(false);
    }

    public void release() {
        // pause runs before released is set so a take under way is cancelled; released then blocks
        // resume and any score still to come.
        pause();
        released = true;
    }

    private class ItemScore extends ScoreListener {
        private final int at;
        private final VoiceTestItem item;

        ItemScore(int at, VoiceTestItem item) {
            this.at = at;
            this.item = item;
        }

        @Override
        void onScore(int score, EvalResult result) {
            // A score that arrives after release is dropped, and the listener hears nothing more.
            if (released) return;
            item.setRecording(false);
            item.setScore(score);
            listener.onItemResult(at, item);
            // Advances from the scored item's own index, at, then chains straight into the next
            // item; the last item's score ends in onFinish instead.
            index = at + 1;
            if (index < data.getItems().size()) {
                resume();
            } else {
                listener.onFinish();
            }
        }
    }
}
