package com.velvalix.frame.diandu.evaluate;

import android.os.Bundle;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;

import lib.speech.evaluation.result.EvalResult;
import lib.speech.evaluation.result.parser.ResultParser;

/**
 * Hears an evaluation's end: its score out of 100 (the evaluator's 0 to 5, x20, rounded), with
 * the result read; an unreadable result or an error scores 0 with none.
 */
abstract class ScoreListener implements EvaluatorListener {

    abstract void onScore(int score, EvalResult result);

    @Override
    public void onResult(EvaluatorResult result, boolean isLast) {
        if (!isLast) return;
        EvalResult parsed = new ResultParser().parse(result.getResultString());
        onScore(parsed == null ? 0 : (int) (parsed.score * 20 + 0.5f), parsed);
    }

    @Override
    public void onError(SpeechError error) {
        onScore(0, null);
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
