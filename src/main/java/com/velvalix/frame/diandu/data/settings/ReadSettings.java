package com.velvalix.frame.diandu.data.settings;

/**
 * The reader's settings in force: whether the tappable areas are outlined.
 */
public class ReadSettings {
    public static boolean areaShow = true;
}
