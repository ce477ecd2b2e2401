package com.velvalix.frame.diandu.utils;

import android.app.Activity;
import android.view.View;

public class ImmersiveUtils {

    /** The layout reaches under the status bar, which stays over it. */
    public static void setImmersive(Activity activity, View layout) {
        layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
