/*
 * Finishes the given Activity when its view is clicked, taking the user off this screen.
 */
package com.velvalix.frame.diandu.activity;

import android.app.Activity;
import android.view.View;

/**
 * Back closes the screen.
 */
public class EvaluateGroupBackClickListener implements View.OnClickListener {
    private final Activity activity;

    public EvaluateGroupBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
