package com.velvalix.frame.diandu.utils;

import android.os.SystemClock;

public class TimeUtils {

    /**
     * The base a Chronometer needs to go on from the time it shows ("MM:SS" or "H:MM:SS").
     */
    public static long getChronometerBase(String shown) {
        long seconds = 0;
        for (String part : shown.split(":")) {
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return SystemClock.elapsedRealtime() - seconds * 1000;
    }
}
