package com.velvalix.frame.diandu.utils;

import android.os.SystemClock;

public class ClickUtils {
    private static long last;

    /** False for a tap within 300 ms of the last one taken. */
    public static synchronized boolean canClick() {
        long now = SystemClock.uptimeMillis();
        if (now - last < 300) return false;
        last = now;
        return true;
    }
}
