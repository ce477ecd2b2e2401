/*
 * Forwards a click on its view to PracticeWordActivity.handleBackPress, which handles the exit.
 */
package com.velvalix.frame.diandu.activity;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {
    private final PracticeWordActivity activity;

    NavigationClickListener(PracticeWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPress();
    }
}
