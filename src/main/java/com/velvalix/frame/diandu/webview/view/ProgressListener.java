package com.velvalix.frame.diandu.webview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tells the view's callback, when a progress animation ends, whether any progress is shown.
 */
class ProgressListener extends AnimatorListenerAdapter {
    private final RoundProgressView view;

    ProgressListener(RoundProgressView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.callback != null) {
            view.callback.onStrokeChanged(view.progress > 0);
        }
    }
}
