package com.velvalix.frame.diandu.evaluate;

import android.os.Bundle;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.velvalix.frame.diandu.bean.EvaluateSentence;
import com.velvalix.frame.diandu.cache.AudioCacheManager;
import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.record.strategy.RecordStrategy;
import com.velvalix.frame.diandu.utils.FileNameUtils;
import com.velvalix.frame.diandu.webview.bean.ErrorReporter;

import java.io.File;
import java.util.List;

import lib.speech.evaluation.result.EvalResult;
import lib.speech.evaluation.result.parser.ResultParser;

/**
 * Records a sentence through the RecordStrategy (a tap starts, the next stops) and scores it: the
 * sentence keeps its score (x20) in audioPath, the trailing placeholder the average in attempts.
 * Scrolling is held while recording.
 */
public class EvaluatePresenterImpl implements EvaluatePresenter {
    private final EvaluateView view;
    private RecordStrategy strategy;
    private boolean recording;

    public EvaluatePresenterImpl(EvaluateView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        strategy = new RecordStrategy(view.getContext());
    }

    @Override
    public void onSentenceSelected(List<EvaluateSentence> sentences, int index) {
        view.showSentences(sentences, index);
    }

    @Override
    public void evaluate(List<EvaluateSentence> sentences, int index) {
        if (recording) {
            recording = false;
            strategy.stopRecord();
            strategy.finishRecord();
            return;
        }
        EvaluateSentence sentence = sentences.get(index);
        if (sentence.isPlayed()) return;
        // the name ShareActivity uploads
        File file = new File(view.getContext().getExternalCacheDir(), FileNameUtils.toSafeName(ApiConstants.userId + sentence.getAudioUrl()) + ".mp3");
        recording = true;
        view.setCanScroll(false);
        strategy.evaluate(sentence.getEvalLabel(), file, new ScoreListener(sentences, index, file));
        AudioCacheManager.getInstance().put(sentence.getAudioUrl(), file.getPath());
        sentence.setSelected(true);
        view.showSentences(sentences, index);
    }

    @Override
    public void detach() {
        if (strategy != null && recording) {
            recording = false;
            strategy.stopRecord();
            strategy.cancelRecord();
        }
    }

    private class ScoreListener implements EvaluatorListener {
        private final List<EvaluateSentence> sentences;
        private final int index;
        private final File file;

        ScoreListener(List<EvaluateSentence> sentences, int index, File file) {
            this.sentences = sentences;
            this.index = index;
            this.file = file;
        }

        private void done(int score, String words) {
            EvaluateSentence sentence = sentences.get(index);
            sentence.setAudioPath("" + score);
            sentence.setFeedback(words);
            sentence.setSelected(false);
            int total = 0, scored = 0;
            for (EvaluateSentence s : sentences) {
                if (!s.isPlayed() && s.getAudioPath() != null) {
                    total += Integer.parseInt(s.getAudioPath());
                    scored++;
                }
            }
            sentences.get(sentences.size() - 1).setAttempts(Math.round((float) total / scored));
            view.setCanScroll(true);
            view.showSentences(sentences, index);
        }

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            if (!isLast) return;
            EvalResult parsed = new ResultParser().parse(result.getResultString());
            if (parsed == null) {
                done(0, "");
                return;
            }
            StringBuilder words = new StringBuilder();
            parsed.sentences.get(0).words.forEach(w -> {
                if (!w.text.equals("sil") && !w.text.equals("fil")) words.append(w.text).append("-");
            });
            done((int) (parsed.score * 20 + 0.5f), words.toString());
        }

        @Override
        public void onError(SpeechError error) {
            ErrorReporter.report("" + error.getErrorCode(), error.getErrorDescription(), file.getPath());
            done(0, "");
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    }
}
