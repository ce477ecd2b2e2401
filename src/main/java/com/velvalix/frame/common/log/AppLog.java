package com.velvalix.frame.common.log;

import android.util.Log;

/**
 * The SDK's log: every level writes to logcat under the caller's tag.
 */
public class AppLog {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
