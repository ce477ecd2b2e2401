package com.velvalix.frame.diandu.utils;

import android.content.Context;

/**
 * Adds up the time spent studying, in the preferences.
 */
public class StudyTimeUtils {

    public static void saveStudyTime(Context context, long millis) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("ddsdk", Context.MODE_PRIVATE);
        prefs.edit().putLong("study_time", prefs.getLong("study_time", 0) + millis).apply();
    }
}
