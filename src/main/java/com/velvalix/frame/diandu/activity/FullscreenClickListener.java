package com.velvalix.frame.diandu.activity;

import android.view.View;

/**
 * Into full screen, or back out of it.
 */
class FullscreenClickListener implements View.OnClickListener {
    private final PRPlayerActivity activity;

    FullscreenClickListener(PRPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.orientationUtils.resolveByClick();
    }
}
