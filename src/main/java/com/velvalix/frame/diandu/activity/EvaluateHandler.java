/*
 * Bound to the main looper, so messages sent from PollTask's timer thread touch the player and the
 * sentence views on the UI thread.
 */
package com.velvalix.frame.diandu.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * EvaluateActivity's main-thread work: 1 checks the sentence clip against its end (PollTask), 4
 * goes on to fetch the next sentence's audio.
 */
class EvaluateHandler extends Handler {
    private final EvaluateActivity activity;

    EvaluateHandler(EvaluateActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // filePlaybackStopped is set true when a clip starts and is cleared below, so the stop
            // happens once per clip and later polls do nothing until the next clip starts.
            if (activity.filePlaybackStopped && activity.isFilePlaying()
                    && activity.filePlayer.getCurrentPosition() >= activity.endMs) {
                activity.filePlayer.reset();
                activity.filePlaybackStopped = false;
                activity.sentences.get(activity.currentIndex).setSelected(false);
                activity.sentenceAdapter.refresh();
            }
        } else if (msg.what == 4 && activity.sentences != null) {
            activity.new PrefetchThread(activity.sentences).start();
        }
    }
}
