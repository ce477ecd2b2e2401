package cn.valnevel.saas.youzan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.youzan.androidsdkx5.YouzanBrowser;

/**
 * Shows the shop page given as the "url" argument; a login the page asks for goes to JavaScript.
 */
public class YouzanFragment extends Fragment {
    YouzanBrowser browser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        browser = new YouzanBrowser(getContext());
        browser.setOnLoginRequest(() -> YTYZWebViewManager.notifyRequestYZLogin(getContext()));
        Bundle args = getArguments();
        if (args != null && args.getString("url") != null) {
            browser.loadUrl(args.getString("url"));
        }
        return browser;
    }

    /**
     * Goes back in the page first; false when the page has nothing to go back to.
     */
    public boolean onBackPressed() {
        if (browser != null && browser.canGoBack()) {
            browser.goBack();
            return true;
        }
        return false;
    }
}
