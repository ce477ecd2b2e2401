/*
 * Click handler that runs the screen's back action, so the web page goes back before the screen
 * closes.
 */
package com.velvalix.frame.diandu.webview;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
