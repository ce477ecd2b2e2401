/*
 * Forwards a click to the activity's onShareClick and ignores which view was clicked.
 */
package com.velvalix.frame.diandu.evaluate;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    private final EvaluateActivityHD activity;

    ShareClickListener(EvaluateActivityHD activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onShareClick();
    }
}
