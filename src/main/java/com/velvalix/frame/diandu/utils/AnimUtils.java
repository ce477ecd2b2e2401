/*
 * Fades views in and out through their ViewPropertyAnimator and sets their visibility around the
 * fade.
 */
package com.velvalix.frame.diandu.utils;

import android.view.View;

public class AnimUtils {

    public static void showAnim(View view, long millis) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(millis).start();
    }

    /** Fades the view out, then takes it off the screen. */
    public static void hideAnim(View view, long millis) {
        view.animate().alpha(0f).setDuration(millis).withEndAction(() -> {
            view.setVisibility(View.GONE);
            // Alpha returns to 1 once the view is gone, so a plain setVisibility(VISIBLE) later
            // shows it fully opaque.
            view.setAlpha(1f);
        }).start();
    }
}
