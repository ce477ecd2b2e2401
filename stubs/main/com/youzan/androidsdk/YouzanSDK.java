/* Stand-in for the Youzan shop SDK (not served here): init, login-token state and a page view. */
package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdkx5.YouZanSDKX5Adapter;

public class YouzanSDK {
    private static String clientId;
    private static YouzanToken token;

    public static void init(Context context, String id, YouZanSDKX5Adapter adapter) {
        clientId = id;
    }

    public static boolean isReady() {
        return clientId != null;
    }

    /** Keeps the shop login; pages opened later are logged in. */
    public static void sync(Context context, YouzanToken youzanToken) {
        token = youzanToken;
    }

    public static void userLogout(Context context) {
        token = null;
    }

    public static YouzanToken getToken() {
        return token;
    }
}
