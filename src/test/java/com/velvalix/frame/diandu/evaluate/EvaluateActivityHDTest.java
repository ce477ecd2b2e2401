/*
 * Robolectric tests for EvaluateActivityHD, the sentence evaluation screen. open() builds it with
 * a book_info extra and, when given a JSON file, with the extras that StartRun.putJsonExtras
 * derives from it and the server's base URL. record() taps a card's record button twice and checks
 * that horizontal scrolling is held between the taps. The tests cover scoring, the sentence list
 * popup, the share checks and the share image, a screen that closes for lack of sentences, and the
 * play info posted on leaving. NoGallery is installed as the MediaStore provider so that saving
 * the share image fails.
 */
package com.velvalix.frame.diandu.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ucolle.waiyuapp.start.StartRun;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.ServerTest;
import com.velvalix.frame.diandu.activity.ShareActivity;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.event.PlayInfoEvent;
import com.velvalix.frame.diandu.event.ShareEvent;
import com.velvalix.frame.diandu.http.HttpClientFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.device.Microphone;

@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityHDTest extends ServerTest {

    /**
     * json may be null, which opens the screen with no sentence data at all.
     */
    private ActivityController<EvaluateActivityHD> open(String json) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivityHD.class).putExtra("book_info", "英语三年级上");
        if (json != null) StartRun.putJsonExtras(intent, json, server.baseUrl());
        ActivityController<EvaluateActivityHD> controller = Robolectric.buildActivity(EvaluateActivityHD.class, intent).setup();
        waitFor(200);
        return controller;
    }

    private static View card(EvaluateActivityHD activity, int position) {
        // findViewByPosition returns null for a card that isn't laid out, so only cards on screen
        // or next to it can be read.
        return activity.mainScrollView.getLayoutManager().findViewByPosition(position);
    }

    private static void record(EvaluateActivityHD activity, int position, double speech) throws Exception {
        // Speech is queued before the first tap. The first tap starts the take and the second tap,
        // about 1.7 s later, stops it.
        Microphone.speak(speech);
        card(activity, position).findViewById(R.id.tv_record).performClick();
        waitFor(200);
        assertFalse("scrolling is held while recording", activity.mainScrollView.getLayoutManager().canScrollHorizontally());
        waitFor(1500);
        card(activity, position).findViewById(R.id.tv_record).performClick();
        waitFor(500);
        assertTrue(activity.mainScrollView.getLayoutManager().canScrollHorizontally());
    }

    @Test
    public void evaluateTheFirstGroupAndShareIt() throws Exception {
        EvaluateActivityHD activity = open("examples/groups.json").get();
        // examples/groups.json yields three cards and three pointer dots.
        assertEquals(3, activity.mainScrollView.getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rclv_pointer)).getAdapter().getItemCount());
        // The current card is drawn at full scale and its neighbour at 0.9.
        assertEquals(1f, card(activity, 0).getScaleX(), 0.001);
        assertEquals(0.9f, card(activity, 1).getScaleX(), 0.001);

        record(activity, 0, 1.4);
        String score = ((TextView) card(activity, 0).findViewById(R.id.tv_score)).getText().toString();
        // The score text must be digits followed by 分.
        assertTrue(score, score.matches("\\d+分"));

        // not all scored yet
        activity.shareIcon.performClick();
        assertEquals("请评测完再分享", ShadowToast.getTextOfLatestToast());

        // the sentence list from the title icon jumps to a sentence
        activity.titleIcon.performClick();
        // The title icon opens a popup whose content view is the sentence list. It has two rows
        // while the pager has three cards.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // Picking row 1 moves the pager to index 1.
        shadowOf(list).performItemClick(1);
        waitFor(500);
        assertEquals(1, activity.currentIndex);
        record(activity, 1, 1.0);

        // ApiConstants.token is global state. The test sets it to "" for the refused share and
        // leaves it at t1 afterwards.
        ApiConstants.token = "";
        activity.shareIcon.performClick();
        assertEquals("登入后才能分享", ShadowToast.getTextOfLatestToast());
        ApiConstants.token = "t1";
        activity.shareIcon.performClick();
        // A permitted share opens ShareActivity with the text and the play info JSON as extras.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        int average = activity.sentences.get(2).getAttempts();
        assertTrue(share.getStringExtra("str").endsWith("得分" + average + "分"));
        assertTrue(share.getStringExtra("playInfo").contains("\"score\""));

        // A ShareEvent starts a chooser. The wrapped intent's stream is the share image, and its
        // QR code must decode to the share URL for g7.
        EventBus.getDefault().post(new ShareEvent());
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(HttpClientFactory.getShareUrl("g7"), StartRun.qrCode(send.getParcelableExtra(Intent.EXTRA_STREAM)));

        // an interrupted permission request changes nothing; a gallery that takes no image: a toast, nothing offered
        activity.onRequestPermissionsResult(10001, new String[0], new int[0]);
        // From here on, MediaStore inserts return null, so the share image can't be stored.
        Robolectric.setupContentProvider(NoGallery.class, MediaStore.AUTHORITY);
        EventBus.getDefault().post(new ShareEvent());
        assertEquals("分享失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
        // After the failure, no chooser is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The shared images, refused (as without storage access). */
    public static class NoGallery extends ContentProvider {
        /**
         * Every operation refuses: query, getType and insert give null, and delete and update
         * touch 0 rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void withoutSentencesTheScreenCloses() throws Exception {
        // Without JSON the screen shows a toast and finishes during setup.
        EvaluateActivityHD none = open(null).get();
        assertEquals("测评信息异常！", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
        // A group whose sentence list is empty closes the screen as well. The file uses the groups
        // shape with a class name and a list.
        java.io.File empty = java.io.File.createTempFile("groups", ".json");
        java.nio.file.Files.writeString(empty.toPath(),
                "{\"groups\":{\"class\":\"" + EvaluateGroup.class.getName() + "\",\"list\":[{\"title\":\"x\",\"sentences\":[]}]}}");
        assertTrue(open(empty.getPath()).get().isFinishing());
    }

    @Test
    public void leavingPostsThePlayInfoForALoggedInUser() throws Exception {
        Host host = new Host();
        EventBus.getDefault().register(host);
        // Of the two screens destroyed, only the first runs with a token, and the second runs with
        // the token null, so host.playInfo must hold one entry.
        open("examples/groups.json").destroy();
        ApiConstants.token = null;
        open("examples/groups.json").destroy();
        EventBus.getDefault().unregister(host);
        assertEquals(1, host.playInfo.size());
    }
}
