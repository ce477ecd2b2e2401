/*
 * Robolectric tests of the sentence evaluation screen and its share step, run against the HTTP
 * server that ServerTest starts, with speech supplied through Microphone.speak. Each test opens
 * EvaluateActivity with book extras and example JSON, drives the record button with raw touch
 * events, turns pages of the sentence pager, and reads the score or words from the current page.
 * The share tests then build ShareActivity from the intent that was started and check what the
 * server received. ServerTest resets the logged-in settings before each test, so a test may change
 * the token or isTest.
 */
package com.velvalix.frame.diandu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ucolle.waiyuapp.start.StartRun;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.ServerTest;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.http.HttpClientFactory;
import com.velvalix.frame.diandu.utils.FileNameUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import stub.device.Microphone;

@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest extends ServerTest {

    private ActivityController<EvaluateActivity> open(String... extras) throws Exception {
        // Every opening carries book_info, page 5, book_ID b1 and chapter_id c1; extras adds
        // string pairs, and putJsonExtras adds the example JSON together with the server's base
        // URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class)
                .putExtra("book_info", "英语三年级上").putExtra("page", 5).putExtra("book_ID", "b1").putExtra("chapter_id", "c1");
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        StartRun.putJsonExtras(intent, "examples/evaluate.json", server.baseUrl());
        ActivityController<EvaluateActivity> controller = Robolectric.buildActivity(EvaluateActivity.class, intent).setup();
        // Gives the app's threads 300 ms to load the page data before the caller checks anything.
        waitFor(300);
        return controller;
    }

    private static void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Touches at x 5 with the given action and y, dispatched through the view so that its own
        // touch handling runs.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
    }

    /** Press, speak for the given seconds, optionally slide up, release; gives the page's score. */
    private static String record(EvaluateActivity activity, double speech, boolean slideUp) throws Exception {
        View button = activity.findViewById(R.id.record_btn);
        // The speech length is set before the press so that the recording hears it.
        Microphone.speak(speech);
        touch(button, MotionEvent.ACTION_DOWN, 300);
        touch(button, MotionEvent.ACTION_MOVE, 300);
        waitFor(1800);
        // Sliding from y 300 to 150 moves the finger 150 px up before the release.
        if (slideUp) touch(button, MotionEvent.ACTION_MOVE, 150);
        touch(button, MotionEvent.ACTION_UP, 150);
        waitFor(500);
        return text(activity, R.id.tv_score);
    }

    private static String text(EvaluateActivity activity, int id) {
        RecyclerView pager = activity.findViewById(R.id.recy_content);
        // Reads from the pager page at currentIndex, so it follows the page last turned to.
        View page = pager.getLayoutManager().findViewByPosition(activity.currentIndex);
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void page(EvaluateActivity activity, int position) throws Exception {
        RecyclerView pager = activity.findViewById(R.id.recy_content);
        // Smooth scrolling takes time; the wait lets the pager settle and the new page's playback
        // start.
        pager.smoothScrollToPosition(position);
        waitFor(300);
    }

    @Test
    public void evaluateAGroupAndShareIt() throws Exception {
        EvaluateActivity activity = open("isCanSharePermission", "1").get();
        assertEquals("Unit 1 Hello", ((TextView) activity.findViewById(R.id.tv_unit)).getText().toString());
        assertEquals("英语三年级上·第5页", ((TextView) activity.findViewById(R.id.tv_grade)).getText().toString());
        RecyclerView pager = activity.findViewById(R.id.recy_content);
        // Two sentence pages plus the share page, with the indicator holding the same count.
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recy_indictor)).getAdapter().getItemCount());
        assertEquals("Hello, I am Tom.", text(activity, R.id.tv_sentence));
        // both sentences share one audio file: it is downloaded once into the cache
        assertEquals(List.of("/files/audio/unit1.mp3"), server.served);
        assertTrue(new File(activity.getCacheDir(), "unit1.mp3").exists());

        // a held press records; the release has it scored (x20) with the English words listed
        String score = record(activity, 1.4, false);
        // The score text is digits followed by a suffix, and above 60 for 1.4 s of speech.
        assertTrue(score, score.matches("\\d+分") && Integer.parseInt(score.replace("分", "")) > 60);
        // The words field joins each word with a trailing hyphen, so four words give
        // hello-i-am-tom-.
        assertEquals("hello-i-am-tom-", text(activity, R.id.tv_words));

        // the next page plays its clip from 1.5 s and stops it at 3 s
        page(activity, 1);
        assertTrue(activity.isFilePlaying());
        // Playback starts at the 1.5 s mark, so the position is already at least 1500 ms; 1.7 s
        // more passes the 3 s stop.
        assertTrue(activity.filePlayer.getCurrentPosition() >= 1500);
        waitFor(1700);
        assertFalse(activity.isFilePlaying());

        // sliding up cancels the take: no score, no recording kept
        assertEquals("", record(activity, 1.0, true));
        // The take for page 1 would be stored as toSafeName("u1s2") plus .mp3 in the external
        // cache.
        File take = new File(activity.getExternalCacheDir(), FileNameUtils.toSafeName("u1s2") + ".mp3");
        assertFalse(take.exists());

        // on the share page, not all scored: the toast says so
        page(activity, 2);
        activity.findViewById(R.id.iv_upload_share).performClick();
        assertEquals("请评测完再分享", ShadowToast.getTextOfLatestToast());
        page(activity, 1);
        // A kept take on page 1 scores the last sentence, so the share can go ahead.
        record(activity, 1.0, false);
        assertTrue(take.exists());
        page(activity, 2);

        // not logged in: no share
        ApiConstants.token = "";
        activity.findViewById(R.id.iv_upload_share).performClick();
        assertEquals("登入后才能分享", ShadowToast.getTextOfLatestToast());
        ApiConstants.token = "t1";
        activity.findViewById(R.id.iv_upload_share).performClick();
        // With the token back, the click starts ShareActivity carrying the group as JSON in the
        // sentence extra.
        Intent shareIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), shareIntent.getComponent().getClassName());
        // each sentence keeps the words of its own take
        EvaluateGroup shared = new Gson().fromJson(shareIntent.getStringExtra("sentence"), EvaluateGroup.class);
        assertEquals("hello-i-am-tom-", shared.getSentences().get(0).getFeedback());
        // Four wordList entries match the four words of the first take.
        assertEquals(4, new Gson().toJsonTree(shared.getSentences().get(0)).getAsJsonObject().getAsJsonArray("wordList").size());

        // sharing submits the play info, uploads each recording with i/n progress, then closes
        // and the share image is offered
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
        // One second covers the play info post, both uploads and the close.
        waitFor(1000);
        assertTrue(share.isFinishing());
        assertEquals("2/2", ((TextView) share.findViewById(R.id.tv_progress)).getText().toString());
        assertTrue(server.received("/playinfo").get(0).text().contains("\"score\""));
        // Uploads go under /uploads/user/u1/evaluation/, u1 being the user id that ServerTest
        // sets.
        assertEquals(2, server.received.stream().filter(r -> r.path.startsWith("/uploads/user/u1/evaluation/")).count());
        Intent offered = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, offered.getAction());
        Intent send = offered.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a send intent whose image stream carries a QR code decoding to the
        // share URL for g7.
        assertEquals(HttpClientFactory.getShareUrl("g7"), StartRun.qrCode(send.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void aPageTurnStopsTheLeftClipAndATakenTouchDiscardsTheTake() throws Exception {
        EvaluateActivity activity = open().get();
        RecyclerView pager = activity.findViewById(R.id.recy_content);
        // Tapping a page's play icon selects its sentence, and turning the page moves the
        // selection to the next one.
        pager.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_play).performClick();
        waitFor(200);
        assertTrue(activity.sentences.get(0).isSelected());
        page(activity, 1);
        assertFalse(activity.sentences.get(0).isSelected());
        assertTrue(activity.sentences.get(1).isSelected());

        // a parent takes the touch: the dialog closes and nothing is scored
        View button = activity.findViewById(R.id.record_btn);
        Microphone.speak(1.0);
        touch(button, MotionEvent.ACTION_DOWN, 300);
        waitFor(1200);
        // ACTION_CANCEL is what a view receives when a parent intercepts the gesture; here it is
        // sent directly.
        touch(button, MotionEvent.ACTION_CANCEL, 300);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(500);
        assertEquals("", text(activity, R.id.tv_score));
        // the next take, a press and a release, is scored
        Microphone.speak(1.0);
        touch(button, MotionEvent.ACTION_DOWN, 300);
        // A plain press held 1.5 s and released in place is scored.
        waitFor(1500);
        touch(button, MotionEvent.ACTION_UP, 300);
        waitFor(500);
        assertTrue(text(activity, R.id.tv_score).endsWith("分"));
    }

    @Test
    public void aSentenceWithoutARecordingIsPassedOverInTheUpload() throws Exception {
        File take = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), FileNameUtils.toSafeName("u1s2") + ".mp3");
        java.nio.file.Files.write(take.toPath(), new byte[]{1, 2});
        // Three play items and three sentences, the last without audioUrl; only the one take file
        // written above exists on disk.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("playInfo", "{items:[{},{},{}]}")
                .putExtra("sentence", "{audioUrl:'g7',sentences:[{audioUrl:'s1'},{audioUrl:'s2'},{}]}");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        waitFor(1000);
        assertTrue(share.isFinishing());
        assertEquals(List.of("/uploads/user/u1/evaluation/" + take.getName()), server.received.stream()
                .map(r -> r.path).filter(p -> p.startsWith("/uploads/")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void withoutTheMicrophoneAPressAsksForItAndTheReleaseScoresNothing() throws Exception {
        // With the microphone denied, the press must ask for it instead of recording.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        EvaluateActivity activity = open().get();
        View button = activity.findViewById(R.id.record_btn);
        touch(button, MotionEvent.ACTION_DOWN, 300);
        touch(button, MotionEvent.ACTION_MOVE, 300);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        // an interrupted request gives empty results: nothing is said
        activity.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请打开录音权限", ShadowToast.getTextOfLatestToast());
        // Releasing after the denial leaves no score.
        touch(button, MotionEvent.ACTION_UP, 300);
        waitFor(300);
        assertEquals("", text(activity, R.id.tv_score));
    }

    @Test
    public void aGroupWithoutSentencesCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtra("book_info", "英语三年级上")
                .putExtra("groupsBean", new Gson().fromJson("{audioUrl:'g9',sentences:[]}", EvaluateGroup.class));
        ActivityController<EvaluateActivity> controller = Robolectric.buildActivity(EvaluateActivity.class, intent).setup();
        assertEquals("当前页面没有测评内容", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        // Driving the rest of the lifecycle checks that tearing down a screen that closed this
        // early does not throw.
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingPostsThePlayInfoForALoggedInUser() throws Exception {
        // Host collects PlayInfoEvent JSON from the EventBus; it is unregistered before the
        // assertions so that later tests do not feed it.
        Host host = new Host();
        EventBus.getDefault().register(host);
        open().destroy();
        // A null token means logged out, so the second open posts nothing on destroy.
        ApiConstants.token = null;
        open().destroy();
        EventBus.getDefault().unregister(host);
        assertEquals(1, host.playInfo.size());
        // The posted JSON carries the book_ID extra as bookId.
        assertTrue(host.playInfo.get(0).contains("\"bookId\":\"b1\""));
    }

    @Test
    public void shareButtonFollowsThePermissionElseTheServer() throws Exception {
        // A permission extra of 2 hides the button; without the extra the server data decides and
        // shows it, and setting isTest true hides it.
        assertEquals(View.GONE, open("isCanSharePermission", "2").get().findViewById(R.id.iv_upload_share).getVisibility());
        assertEquals(View.VISIBLE, open().get().findViewById(R.id.iv_upload_share).getVisibility());
        ApiConstants.isTest = true;
        assertEquals(View.GONE, open().get().findViewById(R.id.iv_upload_share).getVisibility());
    }
}
