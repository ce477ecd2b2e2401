/*
 * Shows the activity's sentenceList anchored at its titleIcon field, not at the clicked view, so
 * both fields must be set before a click.
 */
package com.velvalix.frame.diandu.evaluate;

import android.view.View;

/**
 * The title icon opens the sentence list.
 */
class TitleIconClickListener implements View.OnClickListener {
    private final EvaluateActivityHD activity;

    TitleIconClickListener(EvaluateActivityHD activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sentenceList.show(activity.titleIcon);
    }
}
