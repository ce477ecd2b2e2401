package com.velvalix.frame.diandu.activity;

import java.util.TimerTask;

/**
 * Asks EvaluateActivity's handler to check the playing clip.
 */
class PollTask extends TimerTask {
    private final EvaluateActivity activity;

    PollTask(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
    }
}
