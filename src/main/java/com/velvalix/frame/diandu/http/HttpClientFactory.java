package com.velvalix.frame.diandu.http;

/**
 * Where the SDK's server is: the host app sets the base address.
 */
public class HttpClientFactory {
    private static String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
