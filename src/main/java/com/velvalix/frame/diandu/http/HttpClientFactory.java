package com.velvalix.frame.diandu.http;

import com.velvalix.frame.diandu.config.ApiConstants;

import okhttp3.OkHttpClient;

/**
 * Where the SDK's server is, and the one HTTP client it is reached with. The host app sets the
 * base address.
 */
public class HttpClientFactory {
    private static String baseUrl;
    private static OkHttpClient client;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * The page that shows a user's evaluation of a group, for others to open.
     */
    public static String getShareUrl(String groupId) {
        return baseUrl + "/share?group=" + groupId + "&user=" + ApiConstants.userId;
    }
}
