/*
 * Robolectric tests for RJBaseWebViewActivity, opened with an uploadUrl on the test server plus
 * the view_name and parent_view_name extras. The first test follows a page from load through an
 * in-page back, a Back2TabEvent and the toolbar's navigation button to destroy. Along the way it
 * checks the title, the toolbar colour and the isFromVersion flag in the ddsdk preferences. The
 * second test checks that a URL ending in $single hides the action bar.
 */
package com.velvalix.frame.diandu.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.ServerTest;
import com.velvalix.frame.diandu.event.Back2TabEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest extends ServerTest {

    private ActivityController<RJBaseWebViewActivity> open(String path) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RJBaseWebViewActivity.class)
                .putExtra("uploadUrl", server.baseUrl() + path).putExtra("view_name", "notice").putExtra("parent_view_name", "home");
        ActivityController<RJBaseWebViewActivity> controller = Robolectric.buildActivity(RJBaseWebViewActivity.class, intent).setup();
        // Waits 300 ms so the page can load and set the title before the checks.
        waitFor(300);
        return controller;
    }

    @Test
    public void showAPageUnderTheToolbar() throws Exception {
        ActivityController<RJBaseWebViewActivity> controller = open("/files/web/notice.html");
        RJBaseWebViewActivity activity = controller.get();
        // The WebView is the first child of webview_layout.
        WebView page = (WebView) ((android.view.ViewGroup) activity.findViewById(R.id.webview_layout)).getChildAt(0);
        assertEquals(server.baseUrl() + "/files/web/notice.html", page.getUrl());
        // The toolbar title follows the title of the loaded page.
        assertEquals("新学期通知", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        assertEquals(activity.getColor(R.color.ddsdk_theme_color), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertTrue(activity.getSupportActionBar().isShowing());

        // back goes back in the page first
        page.loadUrl(server.baseUrl() + "/files/web/item.html");
        waitFor(300);
        assertEquals("英语点读笔", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // With history to go back to, back returns to the previous page and its title instead of
        // closing the screen.
        activity.onBackPressed();
        waitFor(300);
        assertEquals(server.baseUrl() + "/files/web/notice.html", page.getUrl());
        assertEquals("新学期通知", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertFalse(activity.isFinishing());

        SharedPreferences prefs = activity.getSharedPreferences("ddsdk", Context.MODE_PRIVATE);
        // Back2TabEvent sets isFromVersion to true.
        EventBus.getDefault().post(new Back2TabEvent());
        assertTrue(prefs.getBoolean("isFromVersion", false));
        toolbarNavigation(toolbar);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // The read after destroy uses true as its default, so it passes only if destroy wrote
        // false.
        assertFalse(prefs.getBoolean("isFromVersion", true));
    }

    /**
     * The navigation button is found by type: every ImageButton child of the toolbar is clicked.
     */
    private static void toolbarNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    @Test
    public void aSinglePageHidesTheActionBar() throws Exception {
        // The $single suffix on the URL is what hides the action bar.
        assertFalse(open("/files/web/notice.html$single").get().getSupportActionBar().isShowing());
    }
}
