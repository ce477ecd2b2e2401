package com.velvalix.frame.diandu.activity;

/**
 * Hides the reader's controls when they have been left alone a while.
 */
class HideControlsRunnable implements Runnable {
    private final PRViewActivity activity;

    HideControlsRunnable(PRViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideControls();
    }
}
