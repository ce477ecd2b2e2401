package com.velvalix.frame.diandu.evaluate;

import com.velvalix.frame.diandu.view.SentenceListPanel;

/**
 * A sentence picked from the list: the pager goes to it, unless a recording holds it.
 */
class SentenceListListener implements SentenceListPanel.Listener {
    private final EvaluateActivityHD activity;

    SentenceListListener(EvaluateActivityHD activity) {
        this.activity = activity;
    }

    @Override
    public void onSentenceSelected(int position) {
        if (activity.canScroll) {
            activity.mainScrollView.smoothScrollToPosition(position);
        }
    }
}
