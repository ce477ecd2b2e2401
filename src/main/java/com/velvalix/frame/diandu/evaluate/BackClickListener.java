package com.velvalix.frame.diandu.evaluate;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final EvaluateActivityHD activity;

    BackClickListener(EvaluateActivityHD activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
