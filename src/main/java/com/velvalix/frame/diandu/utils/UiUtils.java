/*
 * Display and network helpers, plus forwarding of statistic events to the default EventBus.
 */
package com.velvalix.frame.diandu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvalix.frame.diandu.event.StatEvent;

import org.greenrobot.eventbus.EventBus;

public class UiUtils {

    public static int dpToPx(Context context, float dp) {
        // Rounded, not truncated: 3 dp at density 1.5 is 4.5, which gives 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Any connected network counts, Wi-Fi or not, unlike CommonUtils.isWifiConnected.
        return info != null && info.isConnected();
    }

    /** The space between the evaluation cards: 16dp. */
    public static int getSpacing(Context context) {
        return dpToPx(context, 16);
    }

    /** Sharing needs the network. */
    public static boolean canShare(Context context) {
        return isNetworkAvailable(context);
    }

    /** Hands a statistic to the host app. */
    public static void report(StatEvent event) {
        // Only subscribers registered on the default EventBus receive it.
        EventBus.getDefault().post(event);
    }
}
