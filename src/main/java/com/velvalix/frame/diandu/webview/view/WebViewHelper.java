package com.velvalix.frame.diandu.webview.view;

import android.app.Activity;
import android.view.WindowManager;
import android.webkit.CookieManager;

/**
 * Readies a web screen: pages keep their cookies, and the keyboard leaves a page's fields in view.
 */
public class WebViewHelper {

    public static void attach(Activity activity) {
        CookieManager.getInstance().setAcceptCookie(true);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
