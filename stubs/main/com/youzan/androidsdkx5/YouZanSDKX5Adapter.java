/* Stand-in for the Youzan shop SDK (not served here): init, login-token state and a page view. */
package com.youzan.androidsdkx5;

/** The web engine the SDK is given at init; the stand-in pages use the system WebView. */
public class YouZanSDKX5Adapter {
}
