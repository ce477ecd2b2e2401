package com.velvalix.frame.diandu.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class CommonUtils {

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /** A URL as a request takes it: spaces encoded. */
    public static String formatUrl(String url) {
        return url.trim().replace(" ", "%20");
    }
}
