/*
 * Robolectric tests for the video list screen and the player screen. A plain Activity built for
 * each test instance does the launching: the screens' static launch helpers start intents from it,
 * started() reads back what was started, and that intent builds the screen under test. player()
 * also waits 300 ms for playback to settle. state() reads the status text from the player's views,
 * and network() switches the active connection type and broadcasts the change.
 */
package com.velvalix.frame.diandu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.ServerTest;
import com.velvalix.frame.diandu.bean.Knowledges;
import com.velvalix.frame.diandu.config.APIConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest extends ServerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test has its own host, and shadowOf(host)
     * records every startActivity call made from it.
     */
    private final android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();

    private Intent started() {
        // Takes the oldest intent started from host that hasn't been read yet, and returns null
        // when none is left.
        return shadowOf(host).getNextStartedActivity();
    }

    private PRPlayerActivity player(String url, int type) throws Exception {
        // launch only starts an intent from host. The activity is built here from that intent, so
        // its extras are exactly what launch put in.
        PRPlayerActivity.launch(host, "认识分数", url, type);
        PRPlayerActivity activity = Robolectric.buildActivity(PRPlayerActivity.class, started()).setup().get();
        waitFor(300);
        return activity;
    }

    private static String state(PRPlayerActivity activity) {
        // Child index 2 of videoPlayer is read as the status label, so a change in the player's
        // layout shifts it and breaks every state check.
        return ((TextView) activity.videoPlayer.getChildAt(2)).getText().toString();
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Always reports a connected network of the given type. The broadcast makes receivers look
        // again, so two calls with the same type send two separate broadcasts.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void listTheVideosAndPlayOne() throws Exception {
        List<Knowledges> videos = new ArrayList<>();
        // Gson's fromJson reads leniently, which accepts the unquoted keys and the single quotes
        // here.
        videos.add(new com.google.gson.Gson().fromJson("{name:'认识分数',videoUrl:'videos/k1.mp4'}", Knowledges.class));
        MathVideoListActivity.launch(host, videos, "第三单元", 0);
        MathVideoListActivity list = Robolectric.buildActivity(MathVideoListActivity.class, started()).setup().get();
        assertEquals("第三单元", ((TextView) list.findViewById(R.id.tv_videos_title)).getText().toString());
        RecyclerView items = list.findViewById(R.id.rclv_math_videos);
        // Clicking row 0 starts the player with that video's videoUrl as the url extra.
        items.getLayoutManager().findViewByPosition(0).performClick();
        Intent play = started();
        assertEquals(PRPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("videos/k1.mp4", play.getStringExtra("url"));
        list.findViewById(R.id.iv_back).performClick();
        assertTrue(list.isFinishing());

        // An empty title falls back to the default title text. The last argument is 1 here instead
        // of 0, but only the title is checked.
        MathVideoListActivity.launch(host, videos, "", 1);
        MathVideoListActivity untitled = Robolectric.buildActivity(MathVideoListActivity.class, started()).setup().get();
        assertEquals("知识视频", ((TextView) untitled.findViewById(R.id.tv_videos_title)).getText().toString());

        // type 0: the play URL comes from the server
        PRPlayerActivity activity = player("videos/k1.mp4", 0);
        assertEquals("播放中", state(activity));
        assertTrue(activity.videoPlayer.getGSYVideoManager().isPlaying());
        // one the server doesn't have
        assertEquals(View.VISIBLE, player("videos/k9.mp4", 0).retryText.getVisibility());
    }

    @Test
    public void aCachedVideoPlaysFromTheCacheFolder() throws Exception {
        // With type 1 the video is looked up by file name in the cache folder. k9.mp4 isn't there
        // yet, so the retry text shows.
        PRPlayerActivity missing = player("videos/k9.mp4", 1);
        assertEquals(View.VISIBLE, missing.retryText.getVisibility());
        File cached = new File(APIConfig.getCachePath(), "k9.mp4");
        cached.getParentFile().mkdirs();
        // createNewFile returns false if the file already exists, so a file left from an earlier
        // run fails the test at this point.
        assertTrue(cached.createNewFile());
        // Retry looks in the cache again, and here an empty file is enough to reach the playing
        // state.
        missing.retryText.performClick();
        waitFor(200);
        assertEquals(View.GONE, missing.retryText.getVisibility());
        assertEquals("播放中", state(missing));
    }

    @Test
    public void onMobileDataTheTipAsksFirst() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // On mobile data the player doesn't start, so the status text stays empty.
        PRPlayerActivity waiting = player("videos/k1.mp4", 0);
        assertEquals("", state(waiting));
        // A second mobile-data broadcast brings up the tip dialog. button1 is the dialog's
        // positive button, and it starts playback.
        network(ConnectivityManager.TYPE_MOBILE);
        waitFor(100);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(android.R.id.button1).performClick();
        waitFor(300);
        assertEquals("播放中", state(waiting));

        // losing wifi while playing: the tip once, playback paused; exit closes
        network(ConnectivityManager.TYPE_WIFI);
        waitFor(100);
        network(ConnectivityManager.TYPE_MOBILE);
        waitFor(100);
        Dialog lost = ShadowDialog.getLatestDialog();
        // The dialog must be a new one, not the first tip shown again.
        assertTrue(lost != tip && lost.isShowing());
        assertEquals("已暂停", state(waiting));
        network(ConnectivityManager.TYPE_MOBILE);
        waitFor(100);
        // Another mobile broadcast while the tip is up doesn't open a second dialog.
        assertTrue(ShadowDialog.getLatestDialog() == lost);
        // button2 is the negative button, and it finishes the player.
        lost.findViewById(android.R.id.button2).performClick();
        waitFor(100);
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void backLeavesFullScreenFirst() throws Exception {
        // +land changes the configuration for activities built after this call, so the player
        // starts in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        PRPlayerActivity activity = player("videos/k1.mp4", 0);
        // In landscape, back only requests portrait and keeps the screen open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        // Once the configuration is portrait, the player's own back button closes the screen.
        activity.videoPlayer.getBackButton().performClick();
        assertTrue(activity.isFinishing());
    }
}
