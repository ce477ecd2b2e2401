package com.velvalix.frame.diandu.webview;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that shows a web page in its WebViewFragment, through the presenter.
 */
public class BaseActivity extends AppCompatActivity {
    protected int themeColor;
    private final WebViewPresenter presenter = new WebViewPresenter();

    /** The page's title. */
    public void setPageTitle(String title) {
        setTitle(title);
    }

    protected void bindFragment(WebViewFragment fragment) {
        presenter.bind(fragment);
    }

    protected WebViewPresenter getPresenter() {
        return presenter;
    }

    /** Back goes back in the page first. */
    @Override
    public void onBackPressed() {
        if (!presenter.goBack()) {
            super.onBackPressed();
        }
    }
}
