/*
 * Sends a click on the back view through PRPlayerActivity.onBackPressed, the same handler the
 * system back key calls.
 */
package com.velvalix.frame.diandu.activity;

import android.view.View;

class PlayerBackClickListener implements View.OnClickListener {
    private final PRPlayerActivity activity;

    PlayerBackClickListener(PRPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
