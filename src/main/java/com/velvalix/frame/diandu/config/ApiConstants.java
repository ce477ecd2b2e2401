package com.velvalix.frame.diandu.config;

/**
 * The SDK's settings, filled by the host app before it opens a screen.
 */
public class ApiConstants {
    public static String userId;
    public static String token;
    public static String appKey;
}
