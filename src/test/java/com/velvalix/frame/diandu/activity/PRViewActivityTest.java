package com.velvalix.frame.diandu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velvalix.frame.diandu.PurchaseManager;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.ServerTest;
import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.bean.PlayMode;
import com.velvalix.frame.diandu.bean.ReadRecord;
import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.data.settings.ReadSettings;
import com.velvalix.frame.diandu.event.PlayEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PRViewActivityTest extends ServerTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own host, whose
     * shadow records the intent that start() launches.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Tests index this list by arrival order, such as get(0) for the first PlayEvent and get(1)
     * for the ReadRecord posted after it.
     */
    private final List<Object> posted = new ArrayList<>();

    /**
     * Events are only received while the test is registered, which happens only in the tests that
     * call register.
     */
    @Subscribe
    public void on(PlayEvent event) {
        posted.add(event);
    }

    @Subscribe
    public void on(ReadRecord record) {
        posted.add(record);
    }

    @After
    public void reset() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        // The chained assignment sets all three static flags to false.
        ApiConstants.isMember = ApiConstants.isTrial = ApiConstants.isTrialAllowed = false;
    }

    /**
     * Gson's fromJson reads this single-quoted, unquoted-name JSON leniently. The subject is what
     * makes the tests tell an English book (英语) from a math one (数学).
     */
    private BookList.TextbooksBean book(String id, String subject) {
        return new Gson().fromJson("{bookId:'" + id + "',bookName:'英语',edition:'三年级上',author:'人教版',subject:'" + subject
                + "',fileUrl:'" + server.baseUrl() + "/files/book/b1.pdf',lrcUrl:'12',lessonIndex:1,hasPractice:true}", BookList.TextbooksBean.class);
    }

    private ActivityController<PRViewActivity> open(BookList.TextbooksBean book, int startPage) throws Exception {
        // startPage is zero-based: a startPage of 2 is expected to show the label 第3页.
        PRViewActivity.start(host, book, false, startPage);
        // The intent that start() handed to the host is replayed here, so it is built exactly as
        // in the app.
        ActivityController<PRViewActivity> controller = Robolectric.buildActivity(PRViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        waitFor(600);
        return controller;
    }

    /**
     * Searches depth-first and returns the first TextView whose text matches exactly; a view that
     * is not shown ends that branch, so text inside hidden panels is never found.
     */
    private static View shown(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(Activity activity, String text) throws Exception {
        // If no shown view has the text, shown returns null and the tap throws, which fails the
        // test at that step.
        shown(activity.findViewById(R.id.rl_read_view), text).performClick();
        waitFor(300);
    }

    /**
     * Clicks a control by its id; with the sleep and the trailing wait, two clicks in a row are at
     * least 610 ms apart.
     */
    private static void click(Activity activity, int id) throws Exception {
        Thread.sleep(310); // taps closer than 300 ms apart are throttled
        activity.findViewById(id).performClick();
        waitFor(300);
    }

    @Test
    public void openABookAndFindYourWay() throws Exception {
        // A book with no id must be rejected: the activity finishes at once and shows a toast.
        Intent noId = new Intent(RuntimeEnvironment.getApplication(), PRViewActivity.class).putExtra("book", new BookList.TextbooksBean());
        assertTrue(Robolectric.buildActivity(PRViewActivity.class, noId).setup().get().isFinishing());
        assertEquals("打开书籍失败", ShadowToast.getTextOfLatestToast());

        PRViewActivity reader = open(book("b1", "英语"), 2).get();
        // The PDF is saved under filesDir/books, named by bookId.
        assertTrue(new File(reader.getFilesDir(), "books/b1.pdf").exists());
        assertEquals(8, reader.totalPages);
        // startPage 2 gives page index 2, whose label counts from one.
        assertNotNull(shown(reader.findViewById(R.id.rl_read_view), "第3页"));
        // The title joins bookName, a space, then edition and author with no separator.
        assertEquals("英语 三年级上人教版", ((TextView) reader.findViewById(R.id.tv_catalog_title)).getText().toString());

        // the catalog lists the chapters; one jumps to its page, and the preview follows
        click(reader, R.id.rl_menu_catalog);
        RecyclerView catalog = reader.findViewById(R.id.rclv_catalog);
        // The catalog has three chapters; tapping the third jumps to page index 5.
        assertEquals(3, catalog.getAdapter().getItemCount());
        catalog.getLayoutManager().findViewByPosition(2).performClick();
        waitFor(300);
        assertEquals(5, reader.pageIndex);
        RecyclerView preview = reader.findViewById(R.id.rclv_preview);
        assertEquals(5, ((com.velvalix.frame.diandu.adapter.PreviewAdapter) preview.getAdapter()).getSelectedPosition());
        // Tapping preview row 6 moves the reader to index 6, labelled 第7页.
        preview.getLayoutManager().findViewByPosition(6).performClick();
        waitFor(300);
        assertEquals(6, reader.pageIndex);
        assertNotNull(shown(reader.findViewById(R.id.rl_read_view), "第7页"));

        // turned to portrait on the last page, it stays there
        reader.scrollToPage(7);
        // A copy of the current configuration is switched to portrait and passed straight to
        // onConfigurationChanged; index 7 is the last of the 8 pages.
        android.content.res.Configuration portrait = new android.content.res.Configuration(reader.getResources().getConfiguration());
        portrait.orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT;
        reader.onConfigurationChanged(portrait);
        assertEquals(7, reader.pageIndex);

        // left alone, the controls hide after 5 s
        waitFor(5500);
        // After 5.5 s with no input the bottom controls are GONE.
        assertEquals(View.GONE, reader.findViewById(R.id.rl_bottom).getVisibility());

        // the book is kept: opening again downloads nothing; no chapters shows the error
        open(book("b1", "英语"), 0);
        // Counting the served paths shows the PDF was fetched once over both opens of b1.
        assertEquals(1, server.served.stream().filter(p -> p.equals("/files/book/b1.pdf")).count());
        // For b9 the catalog request yields no chapters, so the error view is shown.
        PRViewActivity other = open(book("b9", "英语"), 0).get();
        assertTrue(other.findViewById(R.id.tv_error).isShown());
        click(other, R.id.tv_error);
        // Two chapter requests: the first load, plus the retry made by clicking the error view.
        assertEquals(2, server.served.stream().filter(p -> p.equals("/book/b9/chapters")).count());
    }

    @Test
    public void theCatalogLoadsOnceTheNetworkIsBack() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network.getActiveNetworkInfo();
        // Removing the active network makes the reader start offline; the saved wifi info is
        // restored later to simulate the network coming back.
        shadowOf(network).setActiveNetworkInfo(null);
        PRViewActivity reader = open(book("b1", "英语"), 0).get();
        assertTrue(reader.findViewById(R.id.tv_error).isShown());
        shadowOf(network).setActiveNetworkInfo(wifi);
        click(reader, R.id.tv_error);
        // Once the network is back, the retry click loads the catalog and hides the error view.
        assertFalse(reader.findViewById(R.id.tv_error).isShown());
        click(reader, R.id.rl_menu_catalog);
        assertTrue(reader.findViewById(R.id.rclv_catalog).isShown());
    }

    @Test
    public void readTapRepeatAndReadOn() throws Exception {
        // The recorded purchase is what later makes ApiConstants.isBought true for b1.
        PurchaseManager.getInstance().recordPurchase("b1");
        PRViewActivity.start(host, book("b1", "英语"), true, 5);
        PRViewActivity reader = Robolectric.buildActivity(PRViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(600);
        assertTrue(ApiConstants.isBought);

        tap(reader, "How are you?");
        // Tapping a sentence on the page starts its audio.
        assertTrue(reader.audioPlayer.isPlaying());

        // continuous reading from the page's annotation
        click(reader, R.id.rl_menu_play);
        assertEquals(PlayMode.CONTINUOUS, reader.playState);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.ll_read_state).getVisibility());
        // The player-state button toggles playback: the first click pauses and the second resumes.
        click(reader, R.id.iv_player_state);
        assertFalse(reader.audioPlayer.isPlaying());
        click(reader, R.id.iv_player_state);
        assertTrue(reader.audioPlayer.isPlaying());

        // repeat: a start and an end, then the range plays over and over
        click(reader, R.id.rl_menu_repeat);
        // The first repeat marker waits for a start sentence; tapping one brings up the second
        // marker, which waits for the end.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rl_repeat_start_one).getVisibility());
        tap(reader, "Good morning.");
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rl_repeat_start_two).getVisibility());
        tap(reader, "See you later.");
        assertEquals(PlayMode.REPEAT, reader.playState);
        assertTrue(reader.audioPlayer.isPlaying());
        // Four seconds later audio is still playing, because the range loops.
        waitFor(4000);
        assertTrue(reader.audioPlayer.isPlaying());

        // a page without annotations has nothing to read on
        reader.scrollToPage(2);
        click(reader, R.id.rl_menu_play);
        click(reader, R.id.rl_menu_play);
        // Page index 2 has no annotations, so continuous reading is refused with a toast.
        assertEquals("无连读内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsAreKeptAndApplied() throws Exception {
        PRViewActivity reader = open(book("b1", "英语"), 0).get();
        tap(reader, "Hello!");
        assertNotNull(shown(reader.findViewById(R.id.rl_read_view), "你好！"));
        click(reader, R.id.rl_menu_setting);
        // The settings button stays disabled while its popup is open.
        assertFalse(reader.ivMenuSetting.isEnabled());
        // Popup children by position: checkbox 0 turns the read area off, checkbox 1 turns
        // translation off, and checking radio button 125 is expected to set playSpeed to 1.25.
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((CheckBox) popup.getChildAt(0)).setChecked(false);
        ((CheckBox) popup.getChildAt(1)).setChecked(false);
        ((RadioGroup) popup.getChildAt(2)).check(125);
        assertFalse(ReadSettings.areaShow);
        assertFalse(reader.readTranslate);
        tap(reader, "Hello!");
        // With translation off, tapping no longer shows the translation.
        assertEquals(null, shown(reader.findViewById(R.id.rl_read_view), "你好！"));
        assertEquals(1.25f, ApiConstants.playSpeed, 0.001);
        PRViewActivity again = open(book("b1", "英语"), 0).get();
        // A new reader starts from the saved setting, so the area stays hidden.
        assertFalse(again.readAreaShow);
        assertEquals(1.25f, ApiConstants.playSpeed, 0.001);
    }

    @Test
    public void theGuideShowsOncePerVersion() throws Exception {
        PRViewActivity first = open(book("b1", "英语"), 0).get();
        // The first open of an English book shows a five-step guide.
        assertTrue(first.guideShowing);
        assertEquals(5, first.guideOverlay.steps.size());
        ViewGroup decor = (ViewGroup) first.getWindow().getDecorView();
        // The guide layer is the topmost child of the window's decor view.
        View layer = decor.getChildAt(decor.getChildCount() - 1);
        // Each click moves on one step; after five the guide is dismissed.
        for (int i = 0; i < 5; i++) layer.performClick();
        assertFalse(first.guideShowing);
        // Dismissing the guide detaches its layer from the decor view.
        assertEquals(null, layer.getParent());
        // The guide was marked as seen, so a second open skips it.
        assertFalse(open(book("b1", "英语"), 0).get().guideShowing);
        // Clearing the ddsdk preferences forgets that the guide was seen; a math book then gets a
        // three-step guide.
        first.getSharedPreferences("ddsdk", 0).edit().clear().commit();
        assertEquals(3, open(book("b1", "数学"), 0).get().guideOverlay.steps.size());
    }

    @Test
    public void testPracticeAndVideos() throws Exception {
        EventBus.getDefault().register(this);
        // Membership is set before opening the book.
        ApiConstants.isMember = true;
        PRViewActivity reader = open(book("b1", "英语"), 5).get();
        click(reader, R.id.rl_menu_test);
        Intent test = shadowOf(reader).getNextStartedActivity();
        assertEquals(GuideReadActivity.class.getName(), test.getComponent().getClassName());
        // The test screen receives the one group that belongs to page index 5.
        assertEquals(1, test.getParcelableArrayListExtra("groups").size());
        reader.scrollToPage(1);
        click(reader, R.id.rl_menu_test);
        assertEquals("无测评内容", ShadowToast.getTextOfLatestToast());

        click(reader, R.id.iv_read_practice);
        // The practice button posts a PlayEvent of type 6.
        assertEquals(6, ((PlayEvent) posted.get(0)).type);

        // in landscape the two pages shown from page 3 are 3 and 4: the group, on page 5, is not theirs
        RuntimeEnvironment.setQualifiers("+land");
        // The reader opens in landscape at page index 3.
        PRViewActivity wide = open(book("b1", "英语"), 3).get();
        click(wide, R.id.rl_menu_test);
        assertNull(shadowOf(wide).getNextStartedActivity());
        // Portrait is restored so readers opened later in this test start in portrait.
        RuntimeEnvironment.setQualifiers("+port");

        PRViewActivity math = open(book("b1", "数学"), 1).get();
        click(math, R.id.rl_menu_video);
        // Page index 1 of the math book has videos, so the video list opens.
        assertEquals(MathVideoListActivity.class.getName(), shadowOf(math).getNextStartedActivity().getComponent().getClassName());
        math.scrollToPage(0);
        click(math, R.id.rl_menu_video);
        // Page index 0 has no videos, so a toast is shown instead.
        assertEquals("暂无知识讲解", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNonBuyerMeetsTheBuyDialogAndLeavingReportsTheTime() throws Exception {
        EventBus.getDefault().register(this);
        ActivityController<PRViewActivity> controller = open(book("b1", "英语"), 5);
        tap(controller.get(), "Good morning.");
        // Without a purchase, tapping a sentence shows the buy dialog and plays nothing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(controller.get().audioPlayer.isPlaying());
        // continuous reading too: the dialog, and no playing bar
        ShadowDialog.getLatestDialog().dismiss();
        click(controller.get(), R.id.rl_menu_play);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Continuous reading meets the same dialog and the read-state bar stays hidden.
        assertFalse(controller.get().findViewById(R.id.ll_read_state).isShown());

        ApiConstants.isTrial = true;
        tap(controller.get(), "Good morning.");
        // Being the first entry in posted shows that nothing was posted before; in trial mode a
        // tap posts type 8.
        assertEquals(8, ((PlayEvent) posted.get(0)).type);

        // Taking the activity down posts a ReadRecord; the test expects page index 5, the page the
        // reader was opened at.
        controller.pause().stop().destroy();
        assertEquals(5, ((ReadRecord) posted.get(1)).pageIndex);
    }
}
