package com.velvalix.frame.diandu.config;

/**
 * Build settings of the SDK.
 */
public class APIConfig {
    /** Whether the debug endpoints are used. */
    public static boolean IS_DEBUG = false;
    /** The app's key for the group data request; the host's build puts the real one here. */
    public static String AES_KEY = "<AES_KEY>";

    /** Where the SDK keeps downloaded media. */
    public static String getCachePath() {
        return new java.io.File(android.os.Environment.getExternalStorageDirectory(), "ddsdk/cache").getPath();
    }
}
