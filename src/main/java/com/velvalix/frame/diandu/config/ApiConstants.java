package com.velvalix.frame.diandu.config;

/**
 * The SDK's settings, filled by the host app before it opens a screen.
 */
public class ApiConstants {
    public static String userId;
    public static String token;
    public static String appKey;
    /** Screens follow the host's orientation: landscape, and whether they may rotate. */
    public static boolean landscape;
    public static boolean rotatable;
    /** Which server endpoints to use: the test ones, the alternative ones. */
    public static boolean isTest;
    public static boolean altEndpoint;
    public static boolean debug;
    /** The server path of the share setting. */
    public static String PATH = "share";
}
