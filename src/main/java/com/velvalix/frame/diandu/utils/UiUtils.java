package com.velvalix.frame.diandu.utils;

import android.content.Context;

public class UiUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
