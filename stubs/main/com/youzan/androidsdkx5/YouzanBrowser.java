/* Stand-in for the Youzan shop SDK (not served here): init, login-token state and a page view. */
package com.youzan.androidsdkx5;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;

/** A shop page: with the synced login as its cookie, or else it asks for a login. */
public class YouzanBrowser extends WebView {
    private Runnable onLoginRequest;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public void setOnLoginRequest(Runnable onLoginRequest) {
        this.onLoginRequest = onLoginRequest;
    }

    @Override
    public void loadUrl(String url) {
        YouzanToken token = YouzanSDK.getToken();
        if (token != null) {
            CookieManager.getInstance().setCookie(url, token.getCookieKey() + "=" + token.getCookieValue());
        }
        super.loadUrl(url);
        if (token == null && onLoginRequest != null) {
            onLoginRequest.run();
        }
    }
}
