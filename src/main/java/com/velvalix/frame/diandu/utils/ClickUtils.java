package com.velvalix.frame.diandu.utils;

public class ClickUtils {
    private static long last;

    /** False for a tap within 300 ms of the last one taken. */
    public static synchronized boolean canClick() {
        long now = System.nanoTime() / 1000000;
        if (now - last < 300) return false;
        last = now;
        return true;
    }
}
