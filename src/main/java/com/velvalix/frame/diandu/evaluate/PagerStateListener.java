package com.velvalix.frame.diandu.evaluate;

import com.velvalix.frame.diandu.view.discretescrollview.DiscreteScrollView;

/**
 * The pager settled on a sentence: it becomes the current one.
 */
class PagerStateListener implements DiscreteScrollView.ScrollStateListener {
    private final EvaluateActivityHD activity;

    PagerStateListener(EvaluateActivityHD activity) {
        this.activity = activity;
    }

    @Override
    public void onCurrentItemChanged(int position) {
        activity.currentIndex = position;
        activity.presenter.onSentenceSelected(activity.sentences, position);
    }
}
