/*
 * What EvaluatePresenterImpl needs from its screen. The presenter registers through setPresenter,
 * redraws through showSentences, locks scrolling during a take and takes the Context for files.
 */
package com.velvalix.frame.diandu.evaluate;

import android.content.Context;

import com.velvalix.frame.diandu.bean.EvaluateSentence;

import java.util.List;

/**
 * The evaluation screen as its presenter sees it.
 */
public interface EvaluateView {
    void setPresenter(EvaluatePresenter presenter);

    void showSentences(List<EvaluateSentence> sentences, int index);

    void setCanScroll(boolean canScroll);

    Context getContext();

    void setSharing(boolean sharing);
}
