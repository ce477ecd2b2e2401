package com.velvalix.frame.diandu.evaluate;

import com.velvalix.frame.diandu.adapter.EvaluateSentenceAdapter;

/**
 * The current card's record button: evaluate, once the microphone may be used.
 */
class SentenceAdapterListener implements EvaluateSentenceAdapter.Listener {
    private final EvaluateActivityHD activity;

    SentenceAdapterListener(EvaluateActivityHD activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordClick(int position) {
        if (position == activity.currentIndex) {
            activity.checkRecordPermission();
        }
    }
}
