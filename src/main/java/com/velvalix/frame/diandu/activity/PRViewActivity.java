/*
 * Runs the textbook read-along screen. onCreate checks the book passed in the intent, copies its
 * settings into static ApiConstants fields, binds the views, and starts loading the catalog and
 * sentence data, plus chapter and evaluation data for math books. Menu clicks go through onClick,
 * where an open menu popup or catalog panel first swallows the tap before the action is chosen by
 * view id. showToolbar and hideControls share a toggle with a 5-second auto-hide timer. Disabling
 * the repeat or play icon marks that read mode as active, and resetMenu clears it.
 * releaseResources runs at most once, from onPause while finishing or from onDestroy, and posts a
 * ReadRecord with the time spent.
 */
package com.velvalix.frame.diandu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.sdk.pdf.annots.Annot;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.bean.Chapter;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.bean.KnowledgeItem;
import com.velvalix.frame.diandu.bean.Knowledges;
import com.velvalix.frame.diandu.bean.Lesson;
import com.velvalix.frame.diandu.bean.PageItem;
import com.velvalix.frame.diandu.bean.PlayMode;
import com.velvalix.frame.diandu.bean.ReadRecord;
import com.velvalix.frame.diandu.bean.Sentence;
import com.velvalix.frame.diandu.utils.AnimUtils;
import com.velvalix.frame.diandu.utils.BookUtils;
import com.velvalix.frame.diandu.utils.ClickUtils;
import com.velvalix.frame.diandu.utils.CommonUtils;
import com.velvalix.frame.diandu.utils.ImmersiveUtils;
import com.velvalix.frame.diandu.utils.SpUtils;
import com.velvalix.frame.diandu.utils.UiUtils;
import com.velvalix.frame.diandu.view.MenuPopup;
import com.velvalix.frame.diandu.view.ToastUtil;

import com.velvalix.frame.analytics.report.EventTracker;
import com.velvalix.frame.common.log.AppLog;
import com.velvalix.frame.common.util.StringUtil;
import com.velvalix.frame.diandu.EvaluateManager;
import com.velvalix.frame.diandu.OfflineManager;
import com.velvalix.frame.diandu.PageBuilder;
import com.velvalix.frame.diandu.PurchaseManager;
import com.velvalix.frame.diandu.adapter.CatalogAdapter;
import com.velvalix.frame.diandu.adapter.PreviewAdapter;
import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.data.settings.ReadSettings;
import com.velvalix.frame.diandu.event.PlayEvent;
import com.velvalix.frame.diandu.event.ReadStopEvent;
import com.velvalix.frame.diandu.event.StatEvent;
import com.velvalix.frame.diandu.guide.GuideBuilder;
import com.velvalix.frame.diandu.guide.GuideOverlay;
import com.velvalix.frame.diandu.guide.GuideStep;
import com.velvalix.frame.diandu.guide.HoleOptions;
import com.velvalix.frame.diandu.http.HttpClientFactory;
import com.velvalix.frame.diandu.net.LocalChapterStore;
import com.velvalix.frame.pdf.ReaderHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PRViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the purchase flag; start writes it and onCreate reads it, so both sides
     * must keep using this same constant.
     */
    private static String EXTRA_IS_BUY = "boolean isBuy,";
    /**
     * Intent extra key for the first page to open; onCreate falls back to page 0 when it is
     * absent.
     */
    private static String EXTRA_START_PAGE = "start_page";
    /**
     * Starts as an empty list in onCreate; submitTest treats an empty list as "not loaded yet" and
     * requests data instead of evaluating.
     */
    List<EvaluateGroup> evaluateGroups;
    GuideBuilder guideController;
    MenuPopup menuPopup;
    /**
     * Set when the guide overlay is shown and cleared by dismissGuide; while true, hideControls
     * keeps the title menu visible instead of hiding it.
     */
    boolean guideShowing;
    GuideOverlay guideOverlay;
    protected RecyclerView rclvPreview;
    protected RelativeLayout rlReadView;
    protected RelativeLayout mainLayout;

    private RecyclerView rclvCatalog;
    private CatalogAdapter catalogAdapter;

    private ImageView ivMenuBack;
    private RelativeLayout rlMenuBack;
    private RelativeLayout rlMenuBackMath;

    private LinearLayout llMenu;
    private LinearLayout llMenuMath;
    private RelativeLayout rlMenuCatalog;
    private ImageView ivMenuCatalog;
    private RelativeLayout rlMenuCatalogMath;
    private ImageView ivMenuCatalogMath;


    private RelativeLayout rlMenuRepeat;
    private ImageView ivMenuRepeat;

    private RelativeLayout rlMenuPlay;
    private ImageView ivMenuPlay;

    private RelativeLayout rlMenuTest;
    private ImageView ivMenuTest;

    private RelativeLayout rlMenuSetting;
    private RelativeLayout rlMenuSettingMath;


    private RelativeLayout rlMenuVideo;
    private ImageView ivMenuVideo;


    ImageView ivMenuSetting;
    ImageView ivMenuSettingMath;


    private LinearLayout llRepeatOut;
    private LinearLayout llRepeatOutAlt;
    private RelativeLayout rlRepeatStartOne;
    private RelativeLayout rlRepeatStartTwo;

    private ImageView ivReadPractice;

    private ImageView ivPlayerState;

    private LinearLayout llReadState;

    private ImageView ivReadEnd;

    /**
     * Page thumbnails for the horizontal preview list, built by PageBuilder; showToolbar rebuilds
     * them if they are still null or empty.
     */
    private List<PageItem> pageItems;
    private ReadRecord readRecord;
    /**
     * Set at the end of onCreate; releaseResources subtracts it from the current time to get the
     * reading duration.
     */
    private long openTime;
    private RelativeLayout rlBottom;
    private LinearLayout catalogLayout;
    private TextView tvError;

    private TextView tvCatalogTitle;
    private TextView tvPortraitOne;
    private TextView tvPortraitTwo;
    private TextView tvLandOne;
    private TextView tvLandTwo;
    private LinearLayout llTitleMenu;
    private View menuLine;
    private PreviewAdapter previewAdapter;
    /**
     * Chosen once in onCreate before initViews, because it decides which menu bar is visible,
     * which guide steps are built and whether playSentence attaches a lesson audio URL.
     */
    private boolean isMath;
    private String bookTitle;
    /**
     * True only when the book has practice content and the user is a member or trial use is
     * allowed; initViews also forces it false unless the book's lrcUrl is "12" or "11".
     */
    private boolean practiceEnabled;

    /**
     * Posted with a 5000 ms delay each time the toolbar is shown; every show removes the earlier
     * post first, so the delay restarts from the latest call.
     */
    private Runnable hideRunnable = new HideControlsRunnable(this);

    private View stepView;
    /**
     * Guard for releaseResources, which can be reached from both onPause and onDestroy; it stops
     * the ReadRecord from being posted twice.
     */
    private boolean destroyed = false;

    /**
     * Picks the portrait or landscape pair of labels from the orientation field kept by the base
     * class; exactly one pair is visible after each call.
     */
    private void updateOrientationViews() {
        if (orientation == ORIENTATION_PORTRAIT) {
            tvPortraitOne.setVisibility(View.VISIBLE);
            tvPortraitTwo.setVisibility(View.VISIBLE);
            tvLandOne.setVisibility(View.GONE);
            tvLandTwo.setVisibility(View.GONE);
        } else {
            tvLandOne.setVisibility(View.VISIBLE);
            tvLandTwo.setVisibility(View.VISIBLE);
            tvPortraitOne.setVisibility(View.GONE);
            tvPortraitTwo.setVisibility(View.GONE);
        }
    }


    /**
     * The created task is not stored, so this activity keeps no handle to cancel it; hasMath is
     * passed through unchanged.
     */
    private void fetchChapterData(boolean hasMath) {
        new BookDownloadTask(this, this, ApiConstants.getBookUrl(), ApiConstants.bookId, hasMath);
    }

    /**
     * Only members trigger the download; for anyone else the call does nothing, so callers that
     * rely on it to fill data get no response.
     */
    private void fetchEvaluateData(boolean hasMath) {
        if (ApiConstants.isMember) {
            new EvaluateDownloadTask(this, this, ApiConstants.getBookUrl(), ApiConstants.bookId, hasMath);
        }
    }

    /**
     * A new OkHttpClient is built on every call. enqueue runs the request asynchronously, and
     * OkHttp calls SentenceJsonCallback on a background thread, so any view update inside it must
     * be moved to the UI thread. The show flag is passed on to that callback unchanged.
     */
    private void fetchSentenceJson(final boolean show) {
        OkHttpClient client = new OkHttpClient();
        String url = HttpClientFactory.getBaseUrl() + "/static/textbook/chapter/"
                + ApiConstants.bookId + "_sentence.json?appkey=YOUR_APP_KEY" + "&userID="
                + ApiConstants.userId;
        Request request = new Request.Builder().get().url(url).build();
        client.newCall(request).enqueue(new SentenceJsonCallback(this, show));

    }

    /**
     * Builds a PlayEvent for the current page and posts it on the EventBus, with this activity as
     * listener. For math books a practice request (readAll false) needs ApiConstants.sentences.
     * When they are empty, the method calls fetchEvaluateData and returns without posting. Lessons
     * and chapters are looked up by pageIndex plus ApiConstants.lessonCount, for example page 3
     * with lessonCount 4 looks up 7.
     */
    final void playSentence(boolean readAll) {
        PlayEvent playEvent = new PlayEvent(6);
        playEvent.bookId = ApiConstants.bookId;
        playEvent.pageIndex = String.valueOf(pageIndex);
        if (isMath) {
            if (!readAll) {
                List<Sentence> sentences = ApiConstants.sentences;
                if (sentences == null || sentences.size() == 0) {
                    fetchEvaluateData(true);
                    return;
                }
            }
            Lesson lesson = BookUtils.findLesson(pageIndex + ApiConstants.lessonCount);
            // The lesson audio URL is attached only when a lesson is found and its URL is
            // non-empty; otherwise audioUrl stays at whatever PlayEvent starts with.
            if (lesson != null && !StringUtil.isEmpty(lesson.getAudioUrl()))
                playEvent.audioUrl = lesson.getAudioUrl();
        }
        // chapterId is resolved once and then reused; when no chapter covers the page, nothing is
        // posted and the call ends silently.
        if (StringUtil.isEmpty(chapterId)) {
            currentChapter = BookUtils.findChapter(chapters, pageIndex + ApiConstants.lessonCount);
            if (currentChapter == null) return;
            chapterId = currentChapter.getChapterId();
            chapterName = currentChapter.getChapterName();
        }
        playEvent.chapterId = chapterId;
        playEvent.listener = this;
        EventBus.getDefault().post(playEvent);
    }

    /**
     * With no evaluation groups loaded, this only requests the sentence JSON with show set to true
     * and does not evaluate. Otherwise it filters the groups to the visible page window, stops any
     * playing audio, fills in missing chapter info and hands off to EvaluateManager. The readAll
     * argument does not affect the result.
     */
    final void submitTest(boolean readAll) {
        if (evaluateGroups == null || evaluateGroups.size() == 0) {
            fetchSentenceJson(true);
        } else {
            // Page window for the filter. Example: pageIndex 10 and lessonIndex 2 give min 8.
            // Portrait uses max 8, a single page. Landscape uses max 9, the two pages shown.
            int min = pageIndex - lessonIndex;
            int max;
            if (orientation == ORIENTATION_LANDSCAPE) {
                max = pageIndex - lessonIndex + 1;
            } else {
                max = pageIndex - lessonIndex;
            }
            ArrayList<EvaluateGroup> evaluateGroups = BookUtils.filterEvaluate(this.evaluateGroups,
                    min, max);
            if (evaluateGroups == null || evaluateGroups.size() <= 0) {
                ToastUtil.makeText(this, "无测评内容").show();
            } else {
                // Audio is stopped before evaluation starts, and the play icon is set to the go-on
                // image. A ReadStopEvent is posted only in NORMAL play mode.
                if (audioPlayer != null) {
                    audioPlayer.stop();
                    ivPlayerState.setBackgroundResource(R.drawable.read_go_on);
                    if (playState == PlayMode.NORMAL) {
                        EventBus.getDefault().post(new ReadStopEvent(null));
                    }
                }
                // Only empty chapterId or chapterName values are replaced from currentChapter, so
                // values already set by playSentence or the catalog take priority.
                if (currentChapter != null) {
                    chapterId = TextUtils.isEmpty(chapterId) ? currentChapter.getChapterId() : chapterId;
                    chapterName = TextUtils.isEmpty(chapterName) ? currentChapter.getChapterName() : chapterName;

                }
                EvaluateManager.getInstance().startEvaluate(context, bookTitle, pageIndex,
                        chapterId, chapterName, evaluateGroups);
            }
        }
    }


    /**
     * Members first report a statistics event carrying the book id. If no knowledge items are
     * loaded, a chapter fetch is started and no video list opens on this tap. Otherwise the
     * knowledge entries for pageIndex plus lessonCount are looked up, and either a toast is shown
     * or MathVideoListActivity is launched with them.
     */
    final void openKnowledgeVideos() {
        if (ApiConstants.isMember) {
            StatEvent statEvent = new StatEvent("ym_sxjc_zsjj");
            Map<String, String> params = new HashMap<>();
            params.put("ym_sxjc_zsjj", ApiConstants.bookId + "");
            statEvent.setParams(params);
            UiUtils.report(statEvent);
        }
        List<KnowledgeItem> knowledgeItems = ApiConstants.knowledgeItems;
        if (knowledgeItems == null || knowledgeItems.size() == 0) {
            fetchChapterData(true);
        } else {
            List<Knowledges> knowledges = BookUtils.findKnowledges(pageIndex + ApiConstants.lessonCount);
            if (knowledges == null || knowledges.size() == 0) {
                ToastUtil.makeText(this, "暂无知识讲解", Toast.LENGTH_SHORT).show();
            } else {
                MathVideoListActivity.launch(this, knowledges, "知识讲解", 1);
            }
        }
    }

    /**
     * Only disables; enableMenuButtons is the way back for the repeat, test and play icons.
     */
    private void disableView(View view) {
        view.setEnabled(false);
    }

    /**
     * Builds and shows a step-by-step overlay of holes over the menu icons. Non-math books get
     * five steps: catalog, repeat, test, setting and the tap area stepView. Math books get three:
     * math catalog, video and stepView. The stored version is written after showing, so a later
     * launch skips the guide until the app version code rises or showHelp is true.
     */
    private void showGuide(boolean showHelp) {
        // Show the guide once per app version, or whenever help is requested
        if (SpUtils.getInt(this, "click_read_version", 0) < CommonUtils.getVersionCode(this)
                || showHelp) {
            guideShowing = true;
            // Shared hole options: a 60% transparent background with rounded holes. Math steps add
            // them to their catalog and video steps, and both branches set them on the overlay
            // builder.
            HoleOptions holeOptions = new HoleOptions();
            holeOptions.setBackgroundColor(context.getResources().getColor(
                    R.color.transparent_60));
            holeOptions.setShape(HoleOptions.Shape.ROUNDED_RECTANGLE);
            holeOptions.setListener(new CatalogHoleListener(this));
            holeOptions.setCancelable(true);
            GuideOverlay.Builder builder;
            if (!isMath) {
                GuideBuilder catalogBuilder = GuideBuilder.with(this);
                GuideStep catalogStep = new GuideStep();
                catalogStep.setBackgroundColor(context.getResources().getColor(
                        R.color.transparent));
                catalogStep.setText(getString(R.string.help_step_catalog));
                catalogStep.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                catalogBuilder = catalogBuilder.addStep(catalogStep);
                catalogBuilder.attachTo(ivMenuCatalog);

                GuideBuilder repeatBuilder = GuideBuilder.with(this);
                GuideStep repeatStep = new GuideStep();
                repeatStep.setBackgroundColor(context.getResources().getColor(
                        R.color.transparent));
                repeatStep.setText(getString(R.string.help_step_repeat));
                repeatStep.setGravity(Gravity.BOTTOM);
                repeatBuilder = repeatBuilder.addStep(repeatStep);
                repeatBuilder.attachTo(ivMenuRepeat);

                GuideBuilder testBuilder = GuideBuilder.with(this);
                GuideStep testStep = new GuideStep();
                testStep.setBackgroundColor(context.getResources().getColor(
                        R.color.transparent));
                testStep.setText(getString(R.string.help_step_test));
                testStep.setGravity(Gravity.BOTTOM);
                testBuilder = testBuilder.addStep(testStep);
                testBuilder.attachTo(ivMenuTest);

                GuideBuilder settingBuilder = GuideBuilder.with(this);

                GuideStep settingStep = new GuideStep();
                settingStep.setBackgroundColor(context.getResources().getColor(
                        R.color.transparent));
                settingStep.setText(getString(R.string.help_step_setting));
                settingStep.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                settingBuilder = settingBuilder.addStep(settingStep);
                settingBuilder.attachTo(ivMenuSetting);

                GuideBuilder clickBuilder = GuideBuilder.with(this);
                GuideStep clickStep = new GuideStep();
                clickStep.setBackgroundColor(context.getResources().getColor(
                        R.color.transparent));
                clickStep.setText(getString(R.string.help_step_click));
                clickStep.setGravity(Gravity.CENTER);
                clickBuilder = clickBuilder.addStep(clickStep);

                // The last step has no hole and uses negative padding, with its own listener; only
                // this step and the shared options use the dimmed background, while each text step
                // uses a transparent one.
                HoleOptions options = new HoleOptions();
                options.setBackgroundColor(context.getResources().getColor(
                        R.color.transparent_60));
                options.setShape(HoleOptions.Shape.NO_HOLE);
                options.setListener(new RepeatHoleListener(this));

                options.setCancelable(true);
                options.setPadding(-10);
                clickBuilder = clickBuilder.addStep(options);
                clickBuilder.attachTo(stepView);
                builder = new GuideOverlay.Builder();
                builder.setSteps(catalogBuilder, repeatBuilder, testBuilder,
                        settingBuilder, clickBuilder);
            } else {
                GuideBuilder catalogBuilder = GuideBuilder.with(this);
                GuideStep catalogStep = new GuideStep();
                catalogStep.setBackgroundColor(context.getResources().getColor(
                        R.color.transparent));
                catalogStep.setText(getString(R.string.help_step_catalog));
                catalogStep.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                catalogBuilder = catalogBuilder.addStep(catalogStep);

                catalogBuilder = catalogBuilder.addStep(holeOptions);

                catalogBuilder.attachTo(ivMenuCatalogMath);

                GuideBuilder repeatBuilder = GuideBuilder.with(this);
                GuideStep repeatStep = new GuideStep();
                repeatStep.setBackgroundColor(context.getResources().getColor(
                        R.color.transparent));
                repeatStep.setText(getString(R.string.help_step_math));
                repeatStep.setGravity(Gravity.BOTTOM);
                repeatBuilder = repeatBuilder.addStep(repeatStep);

                repeatBuilder = repeatBuilder.addStep(holeOptions);
                repeatBuilder.attachTo(ivMenuVideo);

                GuideBuilder clickBuilder = GuideBuilder.with(this);
                GuideStep clickStep = new GuideStep();
                clickStep.setBackgroundColor(context.getResources().getColor(
                        R.color.transparent));
                clickStep.setText(getString(R.string.help_step_click));
                clickStep.setGravity(Gravity.CENTER);
                clickBuilder = clickBuilder.addStep(clickStep);

                HoleOptions options = new HoleOptions();
                options.setBackgroundColor(context.getResources().getColor(
                        R.color.transparent_60));
                options.setShape(HoleOptions.Shape.NO_HOLE);
                options.setListener(new MathHoleListener(this));

                options.setCancelable(true);
                options.setPadding(-10);
                clickBuilder = clickBuilder.addStep(options);
                clickBuilder.attachTo(stepView);
                builder = new GuideOverlay.Builder();
                builder.setSteps(catalogBuilder, repeatBuilder, clickBuilder);
            }

            // The overlay-level listener is null, so step events come only from the hole option
            // listeners set above.
            builder.setHoleOptions(holeOptions);
            builder.setListener(null);
            builder.setStyle(GuideOverlay.Style.OVERLAY_LISTENER);
            guideOverlay = builder.build();
            GuideBuilder builder1 = GuideBuilder.with(this);
            builder1.show(guideOverlay);
            // Kept so dismissGuide can close the overlay later, for example on rotation.
            guideController = builder1;
            SpUtils.saveInt(this, "click_read_version",
                    CommonUtils.getVersionCode(this));
        }
    }

    /**
     * Disables both catalog icons while the panel is open, so the icon that opened it does nothing
     * until hideCatalogPanel turns them back on.
     */
    private void showCatalogPanel() {
        ivMenuCatalog.setEnabled(false);
        ivMenuCatalogMath.setEnabled(false);
        catalogLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when it actually closed the panel; onClick, onKeyDown and showToolbar use
     * that to consume the event and stop there.
     */
    final boolean hideCatalogPanel() {
        if (catalogLayout.getVisibility() == View.VISIBLE) {
            ivMenuCatalog.setEnabled(true);
            ivMenuCatalogMath.setEnabled(true);
            catalogLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Entry point for opening a book. It reports two statistics events and then starts the
     * activity with the purchase flag, start page and the parcelable book under the "book" key,
     * which onCreate reads back. bookBean must not be null, because its id is read before the
     * intent is built.
     */
    public static void start(Context context, BookList.TextbooksBean bookBean, boolean isBuy, int startPage) {
        AppLog.log("PRViewActivity", "打开书籍" + bookBean.getBookId());

        StatEvent event = new StatEvent("ym_jiaocai");
        Map<String, String> params = new HashMap<>();
        params.put("ym_jiaocai", bookBean.getBookId() + "");
        event.setParams(params);
        UiUtils.report(event);
        EventTracker.onEvent("dd100001", bookBean.bookId);
        Intent intent = new Intent(context, PRViewActivity.class);
        intent.putExtra(EXTRA_IS_BUY, isBuy);
        intent.putExtra(EXTRA_START_PAGE, startPage);
        intent.putExtra("book", bookBean);
        context.startActivity(intent);
    }

    /**
     * Empty or null input shows the error view and keeps any earlier chapter list; a load after it
     * shows the list again. The adapter and currentChapter are only set up on the first non-empty
     * load.
     */
    void setCatalogData(List<Chapter> chapters) {
        if (chapters == null || chapters.size() == 0) {
            tvError.setVisibility(View.VISIBLE);
            rclvCatalog.setVisibility(View.GONE);
        } else {
            tvError.setVisibility(View.GONE);
            rclvCatalog.setVisibility(View.VISIBLE);
            this.chapters = chapters;
            if (catalogAdapter == null) {
                catalogAdapter = new CatalogAdapter(this);
                catalogAdapter.setOnItemClickListener(new CatalogItemListener(this));
                rclvCatalog.setAdapter(catalogAdapter);
                rclvCatalog.setLayoutManager(new LinearLayoutManager(context,
                        LinearLayoutManager.VERTICAL, false));
                currentChapter = BookUtils.findChapter(chapters, pageIndex + ApiConstants.lessonCount);
            }
            catalogAdapter.setData(chapters);
            catalogAdapter.refresh();
        }
    }

    /**
     * The popup is created once and reused for later taps; it is anchored under menuLine and gets
     * the book's lrcUrl at creation, so later changes to the book are not picked up.
     */
    private void showMenuPopup() {
        if (menuPopup == null) {
            menuPopup = new MenuPopup(this, book.lrcUrl);
            menuPopup.setListener(new MenuPopupListener(this));
        }
        menuPopup.show(menuLine, true);
    }

    /**
     * Books available offline read their chapters from LocalChapterStore. If that gives none, or
     * chapters are still empty, they are requested through PurchaseManager and the result comes
     * back via ChapterLoadCallback. Tapping the error text calls this again to retry.
     */
    private void loadCatalog() {
        if (OfflineManager.getInstance().isOffline(book)) {
            chapters = LocalChapterStore.load(ApiConstants.bookId).getChapters();
        }
        if (chapters == null || chapters.size() == 0) {
            PurchaseManager.getInstance().loadChapters(ApiConstants.bookId,
                    new ChapterLoadCallback(this));
        } else {
            setCatalogData(chapters);
        }
    }

    /**
     * In title mode the bottom bar is hidden, because the title menu takes its place. The adapter,
     * layout manager and listeners are attached only once, but pageItems is rebuilt from the
     * current sentence file, lesson index, audio URL and duration on every call.
     */
    private void setupPreviewList() {
        if (ApiConstants.isTitleMode) {
            rlBottom.setVisibility(View.GONE);
        } else {
            rlBottom.setVisibility(View.VISIBLE);
        }
        if (previewAdapter == null) {
            previewAdapter = new PreviewAdapter(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            rclvPreview.setLayoutManager(layoutManager);
            rclvPreview.setAdapter(previewAdapter);
            previewAdapter.setOnItemClickListener(new PreviewItemListener(this));
            rclvPreview.addOnScrollListener(new PreviewScrollListener(this));
        }
        pageItems = PageBuilder.build(sentenceFile, lessonIndex, audioUrl, duration);
        previewAdapter.setData(pageItems);
        previewAdapter.refresh();
    }

    /**
     * Title mode keeps the menu while the guide or menu popup is open, by calling
     * showToolbar(true), which restarts the hide timer. It also keeps the menu while a repeat
     * start prompt is visible. Otherwise it closes the popup and fades the title menu out over 300
     * ms. Without title mode, only the bottom bar is faded out.
     */
    final void hideControls() {
        if (ApiConstants.isTitleMode) {
            if (guideShowing) {
                showToolbar(true);
            } else if (menuPopup != null && menuPopup.isShowing()) {
                showToolbar(true);
            } else if (rlRepeatStartOne.getVisibility() == View.VISIBLE || rlRepeatStartTwo.getVisibility() == View.VISIBLE) {
                // keep the menu while a repeat range is being chosen
            } else if (llTitleMenu.getVisibility() == View.VISIBLE) {
                if (menuPopup != null) {
                    menuPopup.close();
                }
                AnimUtils.hideAnim(llTitleMenu, 300);
            }
        } else if (rlBottom.getVisibility() == View.VISIBLE) {
            AnimUtils.hideAnim(rlBottom, 300);
        }
    }

    /**
     * Re-enables the repeat, test and play icons; an enabled icon means that mode is not active,
     * so this clears any active mode marker.
     */
    private void enableMenuButtons() {
        ivMenuRepeat.setEnabled(true);
        ivMenuTest.setEnabled(true);
        ivMenuPlay.setEnabled(true);
    }

    /**
     * After the base class scrolls, the preview strip follows to the same position. If the bottom
     * bar is visible, its hide timer is restarted. The selected item is updated only when it
     * differs from page.
     */
    @Override
    protected void scrollToPage(int page) {
        super.scrollToPage(page);
        if (rlBottom.getVisibility() == View.VISIBLE) {
            showToolbar(true);
        }
        rclvPreview.scrollToPosition(page);
        if (previewAdapter.getSelectedPosition() != page) {
            previewAdapter.setSelectedPosition(page);
        }
    }

    /**
     * In trial mode the request is posted as a PlayEvent carrying the source instead of opening a
     * dialog. Otherwise a dialog that cannot be cancelled offers buy or cancel, and both buttons
     * hand control to their listeners.
     */
    @Override
    protected void showBuyDialog(String source) {
        if (ApiConstants.isTrial) {
            PlayEvent playEvent = new PlayEvent(8);
            playEvent.bookId = ApiConstants.bookId;
            playEvent.text = source;
            playEvent.listener = this;
            EventBus.getDefault().post(playEvent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("当前为体验模式，购买后可以使用完整版哦~");
            builder.setCancelable(false);
            builder.setPositiveButton("前往购买", new BuyClickListener(this, source));
            builder.setNegativeButton("取消", new CancelPermissionListener(this));
            builder.create().show();
        }
    }

    /**
     * True plays on from a pause and shows the pause icon, false pauses and shows the start icon.
     * A null player makes this a no-op.
     */
    protected void setPlaying(boolean play) {
        if (audioPlayer == null) return;
        if (play) {
            audioPlayer.resume();
            ivPlayerState.setBackgroundResource(R.drawable.read_play_pause);
        } else {
            audioPlayer.pause();
            ivPlayerState.setBackgroundResource(R.drawable.read_play_start);
        }
    }

    /**
     * Shows the first repeat prompt and hides the reading state and practice button; hideControls
     * checks these prompts to keep the menu open.
     */
    @Override
    protected void showRepeatStartOne() {
        llReadState.setVisibility(View.GONE);
        ivReadPractice.setVisibility(View.GONE);
        rlRepeatStartOne.setVisibility(View.VISIBLE);
        rlRepeatStartTwo.setVisibility(View.GONE);
    }

    /**
     * Acts as a toggle unless permanent is true. If the bar is hidden, it is shown with a 300 ms
     * animation. If it is already shown and permanent is false, hideControls runs instead and the
     * timer is not restarted. Any open catalog panel is closed first and the call ends there.
     * Empty page thumbnails are rebuilt before showing.
     */
    @Override
    protected void showToolbar(boolean permanent) {
        if (hideCatalogPanel()) return;
        if (pageItems == null || pageItems.size() == 0) {
            pageItems = PageBuilder.build(sentenceFile, lessonIndex, audioUrl, duration);
            previewAdapter.setData(pageItems);
            previewAdapter.refresh();
        }
        if (ApiConstants.isTitleMode) {
            if (llTitleMenu.getVisibility() == View.GONE) {
                llTitleMenu.setVisibility(View.VISIBLE);
                AnimUtils.showAnim(llTitleMenu, 300);
            } else if (!permanent) {
                hideControls();
                return;
            }
            // Removing before posting keeps a single pending hide and restarts the 5-second
            // countdown.
            llTitleMenu.removeCallbacks(hideRunnable);
            llTitleMenu.postDelayed(hideRunnable, 5000);
        } else {
            if (rlBottom.getVisibility() == View.GONE) {
                rlBottom.setVisibility(View.VISIBLE);
                AnimUtils.showAnim(rlBottom, 300);
            } else if (!permanent) {
                hideControls();
                return;
            }
            rlBottom.removeCallbacks(hideRunnable);
            rlBottom.postDelayed(hideRunnable, 5000);
        }
    }

    /**
     * Swaps to the second repeat prompt; the first and second prompts are never both visible after
     * these methods.
     */
    @Override
    protected void showRepeatStartTwo() {
        llReadState.setVisibility(View.GONE);
        ivReadPractice.setVisibility(View.GONE);
        rlRepeatStartOne.setVisibility(View.GONE);
        rlRepeatStartTwo.setVisibility(View.VISIBLE);
    }

    /**
     * Only changes the icon: true shows the pause image, false the start image; the player itself
     * is not touched.
     */
    @Override
    protected void updatePlayIcon(boolean playing) {
        if (playing) {
            ivPlayerState.setBackgroundResource(R.drawable.read_play_pause);
        } else {
            ivPlayerState.setBackgroundResource(R.drawable.read_play_start);
        }
    }

    /**
     * Shows the playing state panel, hides both repeat prompts and the practice button, and sets
     * the icon to pause.
     */
    @Override
    protected void showPlayingState() {
        rlRepeatStartOne.setVisibility(View.GONE);
        rlRepeatStartTwo.setVisibility(View.GONE);
        llReadState.setVisibility(View.VISIBLE);
        ivReadPractice.setVisibility(View.GONE);
        ivPlayerState.setBackgroundResource(R.drawable.read_play_pause);
    }

    /**
     * Returns the menu to its idle state: all mode icons enabled, read mode reset, audio paused if
     * a player exists and the repeat and playing panels hidden. The practice button comes back
     * only when practiceEnabled is true.
     */
    @Override
    protected void resetMenu() {
        enableMenuButtons();
        resetReadMode();
        setPlaying(false);
        rlRepeatStartOne.setVisibility(View.GONE);
        rlRepeatStartTwo.setVisibility(View.GONE);
        llReadState.setVisibility(View.GONE);
        ivReadPractice.setVisibility(practiceEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The destroyed flag makes the second call return early, so base cleanup and the ReadRecord
     * post happen once. Duration is the elapsed milliseconds since openTime in whole seconds, for
     * example 90500 ms gives 90.
     */
    @Override
    protected void releaseResources() {
        AppLog.log("PRViewActivity", "destroy");
        if (destroyed) {
            AppLog.log("PRViewActivity", "___false");
            return;
        }
        super.releaseResources();
        destroyed = true;
        AppLog.log("PRViewActivity", "___回收资源");
        readRecord = new ReadRecord();
        readRecord.pageIndex = pageIndex;
        readRecord.bookTitle = bookTitle;
        readRecord.chapterName = chapterName;
        readRecord.duration = (int) (System.currentTimeMillis() - openTime) / 1000;
        EventBus.getDefault().post(readRecord);
    }

    /**
     * Order matters: an open menu popup or catalog panel consumes the tap before
     * ClickUtils.canClick() is checked, and when canClick returns false the tap is dropped.
     */
    @Override
    public void onClick(View v) {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.close();
            return;
        }
        if (hideCatalogPanel()) return;
        if (!ClickUtils.canClick()) return;

        int id = v.getId();
        if (id == R.id.rl_menu_back || id == R.id.rl_menu_back_math) {
            if (hideCatalogPanel()) return;
            finish();

        } else if (id == R.id.rl_menu_catalog || id == R.id.rl_menu_catalog_math) {
            showToolbar(true);
            EventTracker.onEvent("dd010030", ApiConstants.bookId, "", "page_index:" + pageIndex);
            showCatalogPanel();

        } else if (id == R.id.rl_menu_repeat) {
            showToolbar(true);
            EventTracker.onEvent("dd010033", ApiConstants.bookId, "", "page_index:" + pageIndex);
            if (ivMenuRepeat.isEnabled()) {
                enableMenuButtons();
                disableView(ivMenuRepeat);
                showCompletedRepeat();
            } else {
                resetMenu();
                resetReadMode();
            }

        } else if (id == R.id.rl_menu_play) {
            showToolbar(true);
            EventTracker.onEvent("dd010032", ApiConstants.bookId, "", "page_index:" + pageIndex);

            if (ivMenuPlay.isEnabled()) {
                // Continuous reading needs an annotation from the reader. Without one, a toast is
                // shown and the buttons stay as they were; so do they when reading doesn't start.
                Annot annot = ReaderHolder.getInstance().getReader().getAnnot();
                if (annot != null) {
                    if (playAnnot(annot)) {
                        enableMenuButtons();
                        disableView(ivMenuPlay);
                        showPlayingState();
                    }
                } else {
                    ToastUtil.makeText(this,
                            "无连读内容", Toast.LENGTH_SHORT).show();
                }
            } else {
                resetMenu();
                resetReadMode();
            }

        } else if (id == R.id.rl_menu_test) {
            showToolbar(true);
            EventTracker.onEvent("dd010034", ApiConstants.bookId, "", "page_index:" + pageIndex);
            submitTest(true);

        } else if (id == R.id.rl_menu_setting || id == R.id.rl_menu_setting_math) {
            showToolbar(true);
            EventTracker.onEvent("dd010031", ApiConstants.bookId, "", "page_index:" + pageIndex);
            if (ivMenuSetting.isEnabled()) {
                ivMenuSetting.setEnabled(false);
            }
            if (ivMenuSettingMath.isEnabled()) {
                ivMenuSettingMath.setEnabled(false);
            }
            showMenuPopup();

        } else if (id == R.id.ll_repeat_out || id == R.id.iv_read_end || id == R.id.ll_repeat_out_) {
            showToolbar(true);
            resetReadMode();
            resetMenu();

        } else if (id == R.id.iv_read_practice) {
            EventTracker.onEvent("dd010051", ApiConstants.bookId);
            playSentence(false);

        } else if (id == R.id.iv_player_state) {
            // A playing player is paused, a paused one plays on (see setPlaying).
            setPlaying(audioPlayer != null && !audioPlayer.isPlaying());

        } else if (id == R.id.rl_menu_video) {
            showToolbar(true);
            openKnowledgeVideos();

        } else if (id == R.id.tv_error) {
            loadCatalog();

        }
    }

    /**
     * Maps the new orientation onto the reader and the orientation field. In portrait, if the
     * current page is the last one, it scrolls to it again, for example page 19 of 20. The catalog
     * panel, guide and menu popup are then closed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.log("PRViewActivity", "onConfigurationChanged");
        int lastTotal = totalPages;
        int lastPageIndex = pageIndex;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ReaderHolder.getInstance().getReader().setOrientation(1);
            orientation = ORIENTATION_PORTRAIT;
            if (totalPages == pageIndex + 1) {
                scrollToPage(totalPages - 1);
            }
        } else {
            ReaderHolder.getInstance().getReader().setOrientation(3);
            orientation = ORIENTATION_LANDSCAPE;
        }
        updateOrientationViews();
        hideCatalogPanel();
        dismissGuide();
        if (menuPopup == null) return;
        menuPopup.dismiss();
    }

    /**
     * Only clears guideShowing when an overlay was actually attached; otherwise the flag keeps its
     * value.
     */
    private void dismissGuide() {
        if (guideController != null && guideController.getOverlay() != null) {
            guideController.dismiss();
            guideShowing = false;
        }
    }

    /**
     * Binds every view, routes the menu clicks to onClick and adds the menu view to the read area.
     * It then loads saved reading settings, chooses the practice icon from lrcUrl and builds the
     * preview list. book, isMath and practiceEnabled must already be set by onCreate.
     */
    private void initViews() {
        stepView = findViewById(R.id.v_step);
        llTitleMenu = findViewById(R.id.ll_title_menu);
        menuLine = findViewById(R.id.v_menu_line);
        rlReadView = findViewById(R.id.rl_read_view);
        View menu;
        rclvPreview = findViewById(R.id.rclv_preview);
        ivMenuBack = findViewById(R.id.iv_menu_back);
        rlMenuBack = findViewById(R.id.rl_menu_back);
        rlMenuBackMath = findViewById(R.id.rl_menu_back_math);
        llMenu = findViewById(R.id.ll_menu);
        llMenuMath = findViewById(R.id.ll_menu_math);
        rlMenuCatalog = findViewById(R.id.rl_menu_catalog);
        rlMenuCatalogMath = findViewById(R.id.rl_menu_catalog_math);
        ivMenuCatalog = findViewById(R.id.iv_menu_catalog);
        ivMenuCatalogMath = findViewById(R.id.iv_menu_catalog_math);

        rlMenuRepeat = findViewById(R.id.rl_menu_repeat);
        ivMenuRepeat = findViewById(R.id.iv_menu_repeat);
        rlMenuPlay = findViewById(R.id.rl_menu_play); //连读
        ivMenuPlay = findViewById(R.id.iv_menu_play);
        rlMenuTest = findViewById(R.id.rl_menu_test);
        ivMenuTest = findViewById(R.id.iv_menu_test);

        rlMenuSetting = findViewById(R.id.rl_menu_setting);
        rlMenuSettingMath = findViewById(R.id.rl_menu_setting_math);
        ivMenuSetting = findViewById(R.id.iv_menu_setting);
        ivMenuSettingMath = findViewById(R.id.iv_menu_setting_math);

        rlRepeatStartOne = findViewById(R.id.rl_repeat_start_one);
        rlRepeatStartTwo = findViewById(R.id.rl_repeat_start_two);
        llRepeatOut = findViewById(R.id.ll_repeat_out);

        llRepeatOutAlt = findViewById(R.id.ll_repeat_out_);
        ivReadPractice = findViewById(R.id.iv_read_practice);

        rlMenuVideo = findViewById(R.id.rl_menu_video);
        ivMenuVideo = findViewById(R.id.iv_menu_video);

        ivReadEnd = findViewById(R.id.iv_read_end);
        ivPlayerState = findViewById(R.id.iv_player_state);
        llReadState = findViewById(R.id.ll_read_state);
        rlBottom = findViewById(R.id.rl_bottom);

        catalogLayout = findViewById(R.id.catalog_layout);
        tvError = findViewById(R.id.tv_error);
        rclvCatalog = findViewById(R.id.rclv_catalog);
        tvCatalogTitle = findViewById(R.id.tv_catalog_title);
        tvPortraitOne = findViewById(R.id.tv_portrait_one);
        tvPortraitTwo = findViewById(R.id.tv_portrait_two);
        tvLandOne = findViewById(R.id.tv_land_one);
        tvLandTwo = findViewById(R.id.tv_land_two);


        rlMenuBack.setOnClickListener(this);
        rlMenuBackMath.setOnClickListener(this);
        rlMenuCatalog.setOnClickListener(this);
        rlMenuCatalogMath.setOnClickListener(this);
        rlMenuRepeat.setOnClickListener(this);
        rlMenuPlay.setOnClickListener(this);
        rlMenuTest.setOnClickListener(this);

        rlMenuSetting.setOnClickListener(this);
        rlMenuSettingMath.setOnClickListener(this);
        llRepeatOut.setOnClickListener(this);
        llRepeatOutAlt.setOnClickListener(this);
        ivReadPractice.setOnClickListener(this);
        ivPlayerState.setOnClickListener(this);
        ivReadEnd.setOnClickListener(this);
        rlMenuVideo.setOnClickListener(this);
        tvError.setOnClickListener(this);
        rlReadView.addView(createMenuView());
        // Math books show the math menu bar and hide the regular one; other books do the reverse.
        if (isMath) {
            menu = llMenu;
            llMenuMath.setVisibility(View.VISIBLE);
        } else {
            menu = llMenuMath;
            llMenu.setVisibility(View.VISIBLE);
        }
        menu.setVisibility(View.GONE);
        updateOrientationViews();
        readAreaShow = SpUtils.getBoolean(this, "click_read_area_show", true);
        readTranslate = SpUtils.getBoolean(this, "click_read_translate", true);

        // Speed is stored as a whole percentage, so the default 100 gives 1.0 and a stored 75
        // gives 0.75.
        ApiConstants.playSpeed = SpUtils.getInt(this, "click_read_speed", 100) / 100f;
        ReadSettings.areaShow = readAreaShow;
        // practiceEnabled is applied first, but any lrcUrl other than "12" or "11" then turns it
        // off and hides the button.
        ivReadPractice.setVisibility(practiceEnabled ? View.VISIBLE : View.GONE);
        if ("12".equals(book.lrcUrl)) {
            ivReadPractice.setBackgroundResource(R.drawable.read_practice_dc);
        } else if ("11".equals(book.lrcUrl)) {
            ivReadPractice.setBackgroundResource(R.drawable.read_practice_sz);
        } else {
            practiceEnabled = false;
            ivReadPractice.setVisibility(View.GONE);
        }
        tvCatalogTitle.setText(book.getBookName() + " " + book.getEdition() + book.getAuthor());
        setupPreviewList();
        enableMenuButtons();
        resetReadMode();
    }


    /**
     * releaseResources is a no-op here if onPause already ran it while finishing.
     */
    @Override
    public void onDestroy() {
        AppLog.log("PRViewActivity", "onDestroy()");
        releaseResources();
        super.onDestroy();
    }

    /**
     * Back closes the catalog panel first, then an open menu popup, each consuming the key; only
     * when neither is open does the default back handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hideCatalogPanel()) {
                return true;
            }
            if (menuPopup != null && menuPopup.isShowing()) {
                menuPopup.dismiss();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * When the activity is finishing, resources are released here rather than waiting for
     * onDestroy; the destroyed flag keeps the later call from repeating the work.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppLog.log("PRViewActivity", "onPause");
        if (this.isFinishing()) {
            AppLog.log("PRViewActivity", "___onPause()___isFinishing()=true");
            releaseResources();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log("PRViewActivity", "onResume");
    }

    /**
     * Order matters: the layout must be set before views are looked up, and the book fields,
     * isMath and practiceEnabled must be filled before initViews reads them. A missing book or
     * book id shows a toast and finishes at once.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLog.log("PRViewActivity", "onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initBase();
        setContentView(R.layout.activity_click_read_land);
        mainLayout = findViewById(R.id.rd_main_id);
        ImmersiveUtils.setImmersive(this, mainLayout);
        BookList.TextbooksBean bookBean = getIntent().getParcelableExtra("book");
        if (bookBean == null || StringUtil.isEmpty(bookBean.bookId)) {
            ToastUtil.makeText(this, "打开书籍失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        book = bookBean;
        ApiConstants.bookId = bookBean.bookId;
        boolean isBuy = getIntent().getBooleanExtra(EXTRA_IS_BUY, false);
        // For non-members, the intent flag counts only when PurchaseManager also reports the book
        // as purchased; members keep the flag as passed.
        if (!ApiConstants.isMember) {
            isBuy = isBuy && PurchaseManager.getInstance().isPurchased(bookBean.bookId);
        }
        ApiConstants.isBought = isBuy;
        ApiConstants.lessonCount = bookBean.lessonCount;
        ApiConstants.lessonIndex = bookBean.lessonIndex;
        ApiConstants.coverPath = bookBean.coverPath;
        ApiConstants.lrcUrl = bookBean.lrcUrl;
        pageIndex = getIntent().getIntExtra(EXTRA_START_PAGE, 0);

        bookTitle = bookBean.getBookName() + bookBean.getEdition() + bookBean.getAuthor();
        lessonIndex = bookBean.lessonIndex;
        audioUrl = bookBean.audioUrl;
        duration = bookBean.duration;
        practiceEnabled = bookBean.hasPractice && (ApiConstants.isMember || ApiConstants.isTrialAllowed);
        isMath = BookUtils.isMath(bookBean);
        evaluateGroups = new ArrayList<EvaluateGroup>();
        loadCover(book.getCoverPath());
        initViews();
        loadCatalog();
        fetchSentenceJson(false);
        // The static knowledge list is cleared so items left from a previously opened book do not
        // show up for this one.
        ApiConstants.knowledgeItems.clear();
        if (isMath) {
            fetchChapterData(false);
            fetchEvaluateData(false);
        }
        showGuide(false);
        // Taken last, so the reading duration counts from the end of setup.
        openTime = System.currentTimeMillis();
    }
}
