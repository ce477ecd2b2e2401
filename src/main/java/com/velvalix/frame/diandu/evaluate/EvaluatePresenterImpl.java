/*
 * Drives the evaluation screen. start creates the RecordStrategy, and it must run before evaluate
 * or detach can record. Each evaluate call toggles between beginning a take and ending it. Each
 * take gets its own SentenceScore. When the score arrives, that listener writes it into the
 * sentence, recomputes the average over the scored sentences and unlocks scrolling. The recording
 * flag is the state that evaluate and detach share.
 */
package com.velvalix.frame.diandu.evaluate;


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

/**
 * Records a sentence through the RecordStrategy (a tap starts, the next stops) and scores it: the
 * sentence keeps its score (x20) in audioPath, the trailing placeholder the average in attempts.
 * Scrolling is held while recording.
 */
public class EvaluatePresenterImpl implements EvaluatePresenter {
    private final EvaluateView view;
    private RecordStrategy strategy;
    /**
     * True from a take's start until the next evaluate or detach; it decides whether evaluate
     * starts or stops.
     */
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
        // On the second tap, stop and then finish hand the take to the evaluator, whose result
        // later reaches SentenceScore.onScore; sentences and index are not used on this path.
        if (recording) {
            recording = false;
            strategy.stopRecord();
            strategy.finishRecord();
            return;
        }
        EvaluateSentence sentence = sentences.get(index);
        // Played sentences are never recorded.
        if (sentence.isPlayed()) return;
        // the name ShareActivity uploads
        File file = new File(view.getContext().getExternalCacheDir(), FileNameUtils.toSafeName(ApiConstants.userId + sentence.getAudioUrl()) + ".mp3");
        // Scrolling is locked before recording starts so the pager stays on this sentence; only
        // onScore unlocks it, and onError reaches it through super.onError.
        recording = true;
        view.setCanScroll(false);
        strategy.evaluate(sentence.getEvalLabel(), file, new SentenceScore(sentences, index, file));
        // The path is stored under the audio URL as soon as the take starts, before any score
        // exists.
        AudioCacheManager.getInstance().put(sentence.getAudioUrl(), file.getPath());
        // Selected marks the card as being recorded; onScore clears it.
        sentence.setSelected(true);
        view.showSentences(sentences, index);
    }

    @Override
    public void detach() {
        // Leaving during a take cancels it instead of finishing it.
        if (strategy != null && recording) {
            recording = false;
            strategy.stopRecord();
            strategy.cancelRecord();
        }
    }

    /**
     * Captures the list, index and file of the take it was made for, so the result lands on that
     * sentence and errors report that file.
     */
    private class SentenceScore extends ScoreListener {
        private final List<EvaluateSentence> sentences;
        private final int index;
        private final File file;

        SentenceScore(List<EvaluateSentence> sentences, int index, File file) {
            this.sentences = sentences;
            this.index = index;
            this.file = file;
        }

        @Override
        void onScore(int score, EvalResult result) {
            // Joins the recognised words of the result's first sentence with hyphens and skips sil
            // and fil. For example, hello, sil, world give "hello-world-". A null result leaves
            // the text empty.
            StringBuilder words = new StringBuilder();
            if (result != null) {
                result.sentences.get(0).words.forEach(w -> {
                    if (!w.text.equals("sil") && !w.text.equals("fil")) words.append(w.text).append("-");
                });
            }
            EvaluateSentence sentence = sentences.get(index);
            // The score is kept as text in audioPath, and the loop below parses it back with
            // Integer.parseInt. Unplayed sentences must therefore hold a number or null there.
            sentence.setAudioPath("" + score);
            sentence.setFeedback(words.toString());
            sentence.setSelected(false);
            // Averages every unplayed sentence with a score, rounded. For example, 80 and 65 give
            // 145 / 2 = 72.5, which rounds to 73. The current sentence was just scored, so scored
            // is at least 1.
            int total = 0, scored = 0;
            for (EvaluateSentence s : sentences) {
                if (!s.isPlayed() && s.getAudioPath() != null) {
                    total += Integer.parseInt(s.getAudioPath());
                    scored++;
                }
            }
            // The average is stored in attempts of the list's last entry.
            sentences.get(sentences.size() - 1).setAttempts(Math.round((float) total / scored));
            // Scrolling unlocks here whether the take scored or failed.
            view.setCanScroll(true);
            view.showSentences(sentences, index);
        }

        @Override
        public void onError(SpeechError error) {
            ErrorReporter.report("" + error.getErrorCode(), error.getErrorDescription(), file.getPath());
            super.onError(error);
        }
    }
}
