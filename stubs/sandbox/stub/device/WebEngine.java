/*
 * Stand-in for the device's web engine under Robolectric (whose WebView loads nothing): a page
 * loaded over http is fetched, and its <title> and the end of the load are told to the view's
 * clients, on the main thread, as the engine would. A loaded page enters the history, back shows
 * the page before, and a tap on a link of the page loads the page it names.
 */
package stub.device;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class WebEngine extends ShadowWebView {
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    @RealObject
    private WebView view;
    /** The page shown. */
    private String page = "";

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (!url.startsWith("http")) return;
        pushEntryToHistory(url);
        show(url);
    }

    @Implementation
    @Override
    protected void goBack() {
        if (!canGoBack()) return;
        super.goBack();
        show(getUrl());
    }

    /** The user taps the page's link with the text: the page it names loads; false when there is none. */
    public boolean tapLink(String text) {
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\">" + Pattern.quote(text) + "</a>").matcher(page);
        if (!link.find()) return false;
        loadUrl(java.net.URI.create(getUrl()).resolve(link.group(1)).toString());
        return true;
    }

    private void show(String url) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String page;
            try (InputStream in = new URL(url).openStream()) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return;
            }
            Matcher title = TITLE.matcher(page);
            main.post(() -> {
                this.page = page;
                if (title.find() && getWebChromeClient() != null) getWebChromeClient().onReceivedTitle(view, title.group(1).trim());
                if (getWebViewClient() != null) getWebViewClient().onPageFinished(view, url);
            });
        }).start();
    }
}
