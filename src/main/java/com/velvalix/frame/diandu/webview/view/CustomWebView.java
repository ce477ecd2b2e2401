/*
 * A `WebView` that passes each scroll-position change to a single optional listener. It also
 * offers a shortcut for setting the cache mode.
 */
package com.velvalix.frame.diandu.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    /**
     * Holds at most one listener; setting a new one replaces the old one, and null turns
     * forwarding off.
     */
    private OnScrollChangedCallback scrollCallback;

    public interface OnScrollChangedCallback {
        void onScrolled(int left, int top, int oldLeft, int oldTop);
    }

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return this.scrollCallback;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // The base `WebView` handles the scroll before the listener runs, and the listener then
        // receives the same old and new coordinates.
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (this.scrollCallback != null) {
            this.scrollCallback.onScrolled(left, top, oldLeft, oldTop);
        }
    }

    public void setCacheMode(int cacheMode) {
        WebSettings settings = getSettings();
        // The mode is applied only when the view returns a settings object.
        if (settings != null) {
            settings.setCacheMode(cacheMode);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        this.scrollCallback = onScrollChangedCallback;
    }
}
