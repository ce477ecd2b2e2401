/*
 * Reads and writes String, int and boolean values in the private "ddsdk" preferences file.
 */
package com.velvalix.frame.diandu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences.
 */
public class SpUtils {

    private static SharedPreferences prefs(Context context) {
        // Every accessor uses this name, so StudyTimeUtils, which opens "ddsdk" itself, shares the
        // same store.
        return context.getSharedPreferences("ddsdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Returns null when the key was never stored.
        return prefs(context).getString(key, null);
    }

    public static void saveInt(Context context, String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    /** Sets the value back to the given default. */
    public static void resetInt(Context context, String key, int value) {
        // Does the same as saveInt; the caller passes the default that is to be restored.
        saveInt(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }
}
