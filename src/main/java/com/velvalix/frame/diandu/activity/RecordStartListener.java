package com.velvalix.frame.diandu.activity;

import com.velvalix.frame.diandu.XunFei.view.RecordButton;

/**
 * Pressing the record button starts the evaluation, once the microphone may be used.
 */
class RecordStartListener implements RecordButton.OnRecordStartListener {
    private final EvaluateActivity activity;

    RecordStartListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordStart() {
        activity.checkPermissionAndEvaluate();
    }
}
