/*
 * Robolectric tests of the host app's parts: the shop bridge YTYZWebViewManager, driven as a React
 * native module through login requests, opening, back navigation, recreation, token sync and
 * logout; the APK download receiver's filtering by id; the splash image's source; and
 * ReactTransformView's rect animation. Each test builds its own activities and views, and the shop
 * SDK state is reset before each one.
 */
package cn.valnevel.saas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ucolle.waiyuapp.R;
import com.youzan.androidsdk.YouzanSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.valnevel.saas.util.DownloadApkBroadcastReceiver;
import cn.valnevel.saas.view.DefaultSplashView;
import cn.valnevel.saas.view.ReactTransformView;
import cn.valnevel.saas.youzan.YTYZPackage;
import cn.valnevel.saas.youzan.YTYZWebViewManager;
import cn.valnevel.saas.youzan.YouzanActivity;
import cn.valnevel.saas.youzan.YouzanFragment;

@RunWith(RobolectricTestRunner.class)
public class SaasPartsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void resetShop() {
        // Re-initialising and logging out before each test keeps a token set by an earlier test
        // from making getToken non-null here.
        YouzanSDK.init(app, null, null);
        YouzanSDK.userLogout(app);
    }

    /**
     * Builds a map from alternating keys and values; an odd count throws on the missing value.
     */
    private static JavaOnlyMap map(String... kv) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < kv.length; i += 2) map.putString(kv[i], kv[i + 1]);
        return map;
    }

    /**
     * Runs whatever is queued on the main looper, so posted work completes before the next
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void youzanShopThroughTheReactModule() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(host);
        NativeModule module = new YTYZPackage().createNativeModules(context).get(0);
        YTYZWebViewManager manager = (YTYZWebViewManager) module;
        module.initialize();

        // not ready: JavaScript is asked to log in, nothing opens; the others do nothing
        manager.openUrl(map("url", "http://localhost/shop"));
        manager.updateYZLoginInfo(map("accessToken", "a", "cookieKey", "k", "cookieValue", "v"));
        assertNull(YouzanSDK.getToken());
        // Only openUrl reached JavaScript: the login update sent before any config added no call,
        // and getToken stayed null.
        assertEquals(1, context.jsCalls.size());
        assertTrue(context.jsCalls.get(0).contains("requestYZLogin"));
        assertNull(shadowOf(host).getNextStartedActivity());

        // An empty config leaves the SDK not ready; a clientId makes openUrl start the shop
        // screen, with the title passed on to the fragment's arguments.
        manager.initConfig(map());
        assertFalse(YouzanSDK.isReady());
        manager.initConfig(map("clientId", "c1"));
        manager.openUrl(map("url", "http://localhost/shop", "title", "Shop"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(YouzanActivity.class.getName(), intent.getComponent().getClassName());

        YouzanActivity shop = Robolectric.buildActivity(YouzanActivity.class, intent).setup().get();
        // Idling lets the fragment transaction and the page load finish before the fragment is
        // looked up in the placeholder.
        idle();
        YouzanFragment fragment = (YouzanFragment) shop.getSupportFragmentManager().findFragmentById(R.id.placeholder);
        assertEquals("Shop", fragment.getArguments().getString("title"));
        android.webkit.WebView page = (android.webkit.WebView) fragment.getView();
        assertEquals("http://localhost/shop", page.getUrl());
        // the page, not logged in, asked for a login: it reached JavaScript through the broadcast
        assertEquals(2, context.jsCalls.size());
        assertTrue(context.jsCalls.get(1).contains("requestYZLogin"));

        // back goes back in the page first, then closes the screen
        page.loadUrl("http://localhost/shop/item");
        shop.onBackPressed();
        assertEquals("http://localhost/shop", page.getUrl());
        assertFalse(shop.isFinishing());
        shop.onBackPressed();
        assertTrue(shop.isFinishing());

        // recreated, as on a rotation: the restored page stays the only one
        YouzanActivity rotated = Robolectric.buildActivity(YouzanActivity.class, intent).setup().recreate().get();
        assertEquals(1, rotated.getSupportFragmentManager().getFragments().size());
        rotated.finish();

        // a token sync reaches the open shop screen, which closes for the page to open afresh
        YouzanActivity shop2 = Robolectric.buildActivity(YouzanActivity.class, intent).setup().get();
        // The token is stored only now that a config has been set; idling delivers the update to
        // shop2, which then finishes.
        manager.updateYZLoginInfo(map("accessToken", "a", "cookieKey", "k", "cookieValue", "v"));
        idle();
        assertEquals("v", YouzanSDK.getToken().getCookieValue());
        assertTrue(shop2.isFinishing());

        manager.logoutYZ();
        assertNull(YouzanSDK.getToken());
        module.onCatalystInstanceDestroy();
    }

    @Test
    public void downloadResultIsReportedForItsOwnIdOnly() {
        // Two rounds, one successful and one failed download, each with a new receiver; receivers
        // from earlier rounds stay registered and also hear the later broadcasts.
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        List<Object> codes = new ArrayList<>();
        for (int status : new int[]{DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_FAILED}) {
            long id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/app.apk")));
            shadowOf(shadowOf(dm).getRequest(id)).setStatus(status);
            app.registerReceiver(new DownloadApkBroadcastReceiver(id, args -> codes.add(args[0]), app),
                    new android.content.IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
            // A completion for another id comes first and must add nothing; the round-one receiver
            // also gets round two's id and must ignore it, so codes gains exactly one entry per
            // round.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 100));
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            idle();
        }
        // The receiver passes on the download status: STATUS_SUCCESSFUL is 8 and STATUS_FAILED is
        // 16.
        assertEquals(List.of(8, 16), codes);
    }

    /**
     * Builds a fresh splash view and polls up to 200 times, 20 ms apart (about 4 s), until its
     * image is set; gives null if none arrives.
     */
    private static Drawable splashImage(Activity host) throws InterruptedException {
        DefaultSplashView view = new DefaultSplashView(host);
        ImageView image = view.findViewById(R.id.iv_image);
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        return image.getDrawable();
    }

    @Test
    public void splashShowsTheStoredImageElseTheBundledOne() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Drawable bundled = splashImage(host);
        // With no stored path, the bundled image is shown, 160 px tall here.
        assertEquals(160, bundled.getIntrinsicHeight());

        File file = new File(app.getCacheDir(), "start.png");
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // commit() writes synchronously, so the next splash view already finds the path of the 30
        // by 40 PNG under startPageImgPath and shows its 40 px height.
        app.getSharedPreferences("saas", Context.MODE_PRIVATE).edit().putString("startPageImgPath", file.getPath()).commit();
        assertEquals(40, splashImage(host).getIntrinsicHeight());
    }

    @Test
    public void transformViewAnimatesItsRectToTheTarget() {
        ReactTransformView view = new ReactTransformView(app);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // setRect's first two arguments land as top and left: (1, 2, 3, 4) is drawn as left 2, top
        // 1, right 3, bottom 4.
        view.setRect(1, 2, 3, 4);
        view.draw(canvas);
        assertTrue(lastDrawn().endsWith("RectF(2.0, 1.0, 3.0, 4.0)"));

        view.animateTo(new RectF(10, 100, 200, 300));
        long start = AnimationUtils.currentAnimationTimeMillis();
        // frame by frame, halfway in time is halfway on the straight line
        for (int t = 0; t <= 300; t += 150) view.getAnimation().getTransformation(start + t, new Transformation());
        view.draw(canvas);
        // After frames at 0, 150 and 300 ms, each edge is the mean of start and target: left
        // (2+10)/2 = 6, top (1+100)/2 = 50.5, right (3+200)/2 = 101.5, bottom (4+300)/2 = 152.
        assertTrue(lastDrawn().endsWith("RectF(6.0, 50.5, 101.5, 152.0)"));
        // At 600 ms the animation has ended and the rect sits exactly on the target.
        view.getAnimation().getTransformation(start + 600, new Transformation());
        view.draw(canvas);
        assertTrue(lastDrawn().endsWith("RectF(10.0, 100.0, 200.0, 300.0)"));
    }

    private static String lastDrawn() {
        // Reads the latest message logged under the k2n tag, where the view records the rect it
        // drew.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("k2n");
        return logs.get(logs.size() - 1).msg;
    }
}
