/*
 * Hides the retry text first, then calls PRPlayerActivity.playVideo to start another attempt.
 */
package com.velvalix.frame.diandu.activity;

import android.view.View;

/**
 * Tries to play again.
 */
class RetryClickListener implements View.OnClickListener {
    private final PRPlayerActivity activity;

    RetryClickListener(PRPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.retryText.setVisibility(View.GONE);
        activity.playVideo();
    }
}
