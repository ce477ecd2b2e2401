/*
 * Builds a screen's web view in code, with JavaScript on, and passes each page title to the host
 * screen. Once the view exists it asks the bound presenter to load any URL that arrived earlier.
 */
package com.velvalix.frame.diandu.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.velvalix.frame.diandu.webview.view.CustomWebView;

/**
 * The web view of a web screen: links open inside it, the page's title goes to the screen.
 */
public class WebViewFragment extends Fragment {
    /**
     * Package-private, so WebViewPresenter loads and navigates through it; null until onCreateView
     * runs.
     */
    CustomWebView webView;
    WebViewPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new CustomWebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        // A plain WebViewClient keeps links inside this view instead of handing them to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Hosts other than BaseActivity leave the title unused.
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).setPageTitle(title);
                }
            }
        });
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (presenter != null) presenter.onViewReady();
    }
}
