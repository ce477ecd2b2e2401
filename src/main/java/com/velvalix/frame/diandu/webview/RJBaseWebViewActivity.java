/*
 * Hosts a web page in one `WebViewFragment` under a themed toolbar. `onCreate` reads the URL and
 * view names from intent extras, sets up the toolbar, reuses or adds the fragment, binds it and
 * asks the presenter to load the URL. It registers with EventBus, and each received
 * `Back2TabEvent` sets the shared-preference flag "isFromVersion" to true. `onDestroy` sets that
 * flag back to false.
 */
package com.velvalix.frame.diandu.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.event.Back2TabEvent;
import com.velvalix.frame.diandu.utils.SpUtils;
import com.velvalix.frame.diandu.utils.CommonUtils;
import com.velvalix.frame.diandu.webview.view.WebViewHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RJBaseWebViewActivity extends BaseActivity {
    boolean bookSelect;
    TextView titleView;
    private String viewName;

    // The last "$"-separated segment of the URL selects the "single" mode.
    private void handleTabMode(String url) {
        // `String.split` drops trailing empty segments. So "a$b$single" and "a$single$" both end
        // in "single", and a URL without any "$" is compared as a whole.
        String lastPart = null;
        for (String part : url.split("\\$")) {
            lastPart = part;
        }
        // The check needs the action bar, which only exists once `onCreate` has called
        // `setSupportActionBar`.
        if ("single".equals(lastPart) && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Subscribe
    public void back2tab(Back2TabEvent event) {
        SpUtils.putBoolean(this, "isFromVersion", true);
    }

    @Override
    public void setPageTitle(String title) {
        // Clears the toolbar's built-in title so that only the custom title view shows text. A
        // null or empty title leaves the previous text in place.
        setTitle("");
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
        // `themeColor` must be set before the toolbar is built, because the toolbar uses it as its
        // background.
        this.themeColor = CommonUtils.getColor(this, R.color.ddsdk_theme_color);
        Intent intent = getIntent();
        String uploadUrl = intent.getStringExtra("uploadUrl");
        this.viewName = intent.getStringExtra("view_name");
        this.bookSelect = intent.getBooleanExtra("book_select", false);
        String parentViewName = intent.getStringExtra("parent_view_name");
        setContentView(R.layout.wv_base_webview);
        WebViewHelper.attach(this);
        this.titleView = findViewById(R.id.toolbar_title);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setBackgroundColor(this.themeColor);
        toolbar.setTitleTextAppearance(this, R.style.Theme_ToolBar_Base_Title);
        setSupportActionBar(toolbar);
        // The navigation icon gets its own click handler here; the up and home display options
        // below only change what the action bar shows.
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Missing names become empty strings, so the presenter never gets null for either view
        // name.
        if (this.viewName == null) {
            this.viewName = "";
        }
        if (parentViewName == null) {
            parentViewName = "";
        }
        // After a configuration change the fragment manager restores the fragment under this tag.
        // Looking it up first prevents a second copy from being added.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("webview_fragment");
        if (fragment == null) {
            fragment = new WebViewFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.webview_layout, fragment, "webview_fragment");
            transaction.commit();
        }
        // Binding happens for a new fragment and for a restored one, so the activity is always
        // linked to the fragment on screen.
        bindFragment((WebViewFragment) fragment);
        getPresenter().load(uploadUrl, this.viewName, parentViewName);
        handleTabMode(uploadUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpUtils.putBoolean(this, "isFromVersion", false);
    }
}
