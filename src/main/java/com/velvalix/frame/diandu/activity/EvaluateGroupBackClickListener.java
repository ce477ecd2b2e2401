package com.velvalix.frame.diandu.activity;

import android.app.Activity;
import android.view.View;

/**
 * Back closes the screen.
 */
class EvaluateGroupBackClickListener implements View.OnClickListener {
    private final Activity activity;

    EvaluateGroupBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
