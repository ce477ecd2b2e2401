package com.velvalix.frame.diandu.evaluate;

import com.velvalix.frame.diandu.bean.EvaluateSentence;

import java.util.List;

/**
 * The evaluation screen's work: the sentence shown, recording and scoring it.
 */
public interface EvaluatePresenter {
    void start();

    void onSentenceSelected(List<EvaluateSentence> sentences, int index);

    /** Starts recording the sentence; called again, stops and has the take scored. */
    void evaluate(List<EvaluateSentence> sentences, int index);

    void detach();
}
