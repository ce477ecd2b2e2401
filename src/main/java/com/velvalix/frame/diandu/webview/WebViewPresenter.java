package com.velvalix.frame.diandu.webview;

import com.velvalix.frame.analytics.report.EventTracker;

/**
 * Shows pages in the bound fragment, once its web view exists.
 */
public class WebViewPresenter {
    private WebViewFragment fragment;
    private String pending;

    void bind(WebViewFragment fragment) {
        this.fragment = fragment;
        fragment.presenter = this;
    }

    /** Shows the page; the view names say which screen it is and from where, for the page view event. */
    public void load(String url, String viewName, String parentViewName) {
        EventTracker.onEvent("page_view", viewName, parentViewName);
        pending = url;
        onViewReady();
    }

    void onViewReady() {
        if (pending != null && fragment != null && fragment.webView != null) {
            fragment.webView.loadUrl(pending);
            pending = null;
        }
    }

    boolean goBack() {
        if (fragment != null && fragment.webView != null && fragment.webView.canGoBack()) {
            fragment.webView.goBack();
            return true;
        }
        return false;
    }
}
