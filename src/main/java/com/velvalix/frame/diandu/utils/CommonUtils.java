/*
 * Small static helpers over Context: a resource colour, space-encoding of a URL, a Wi-Fi check and
 * the app's version code.
 */
package com.velvalix.frame.diandu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

public class CommonUtils {

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /** A URL as a request takes it: spaces encoded. */
    public static String formatUrl(String url) {
        // Only spaces are encoded, after trimming, so " a b.mp3 " becomes "a%20b.mp3" and other
        // characters pass unchanged.
        return url.trim().replace(" ", "%20");
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // False with no active network, with one not connected, or with a connected one of another
        // type such as mobile.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int getVersionCode(Context context) {
        try {
            // The long version code is narrowed to int; the result is 0 when the package lookup
            // fails.
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
