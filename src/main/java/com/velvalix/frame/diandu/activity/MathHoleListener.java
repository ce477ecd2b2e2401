package com.velvalix.frame.diandu.activity;

import com.velvalix.frame.diandu.guide.HoleOptions;

/**
 * The guide's last step was tapped: the guide is over.
 */
class MathHoleListener implements HoleOptions.Listener {
    private final PRViewActivity activity;

    MathHoleListener(PRViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHoleClick() {
        activity.guideShowing = false;
    }
}
