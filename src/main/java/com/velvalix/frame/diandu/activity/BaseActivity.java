/*
 * A subclass calls initBase, sets book and pageIndex, and then calls createMenuView. That call
 * opens the PDF, which fills totalPages and redraws the pages. Sentence taps and annotations then
 * build playList. Each segment-end event from AudioPlayer advances it through playNext, so
 * playState, playList, playing and repeatStart always change together. The empty show and reset
 * methods are hooks that subclasses override to update their menus.
 */
package com.velvalix.frame.diandu.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.bean.Chapter;
import com.velvalix.frame.diandu.bean.PlayMode;
import com.velvalix.frame.diandu.bean.Sentence;
import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.data.settings.ReadSettings;
import com.velvalix.frame.diandu.http.HttpClientFactory;
import com.velvalix.frame.diandu.player.AudioPlayer;
import com.velvalix.frame.diandu.utils.FileUtils;
import com.velvalix.frame.io.stream.StreamSource;
import com.velvalix.frame.pdf.PdfManager;
import com.velvalix.frame.pdf.ReaderHolder;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.annots.Annot;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's screens. The reading screen's part: the book's pages from its PDF (downloaded once,
 * then kept), its sentences as areas to tap, and playing them: one, on through the page from an
 * annotation, or a chosen range over and over. A non-buyer may use the first pages only.
 */
public class BaseActivity extends AppCompatActivity {
    protected static final int ORIENTATION_PORTRAIT = 1;
    protected static final int ORIENTATION_LANDSCAPE = 2;
    /** Pages a non-buyer of a book that is not free may use. */
    static final int TRIAL_PAGES = 4;

    protected Context context;
    /**
     * Holds ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE, which initBase sets from the current
     * configuration.
     */
    protected int orientation = ORIENTATION_PORTRAIT;
    /**
     * The zero-based page the reader is on. It is kept in step with the reader and with the page
     * strip.
     */
    protected int pageIndex;
    /**
     * Stays zero until the PDF is open. Until then the adapter shows one placeholder page.
     */
    protected int totalPages;
    protected List<Chapter> chapters;
    protected Chapter currentChapter;
    protected String chapterId;
    protected String chapterName;
    protected BookList.TextbooksBean book;
    protected AudioPlayer audioPlayer;
    protected PlayMode playState = PlayMode.NORMAL;
    protected String sentenceFile;
    protected int lessonIndex;
    protected String audioUrl;
    protected int duration;
    protected boolean readAreaShow = true;
    protected boolean readTranslate = true;

    private String coverPath;
    private RecyclerView pages;
    private TextView translationView;
    /**
     * The sentences queued to play in order. It is empty for a single tapped sentence, which stops
     * playNext from advancing.
     */
    private final List<Sentence> playList = new ArrayList<>();
    /**
     * The index into playList of the sentence now sounding.
     */
    private int playing;
    /**
     * Null until the first tap in repeat mode, and then the start of the range.
     */
    private Sentence repeatStart;

    /**
     * Full screen, without the status bar.
     */
    protected void initWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Full screen and kept on, for screens that record.
     */
    protected void setupWindow() {
        initWindow();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void initBase() {
        context = this;
        // Maps the platform's landscape flag to this class's own two codes. Any other orientation
        // counts as portrait.
        orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ORIENTATION_LANDSCAPE : ORIENTATION_PORTRAIT;
        audioPlayer = new AudioPlayer();
        // The listener drives playback. When a segment ends, playNext starts the next sentence in
        // the list.
        audioPlayer.setListener(new AudioPlayer.Listener() {
            @Override
            public void onPlaying(boolean playing) {
                updatePlayIcon(playing);
            }

            @Override
            public void onSegmentEnd() {
                // Runs for every finished sentence, including one played on its own; playNext then
                // returns at once.
                playNext();
            }
        });
    }

    /** The cover shows on the pages until the book is open. */
    protected void loadCover(String path) {
        coverPath = path;
    }

    /**
     * The reading view: the pages side by side, a page at a time, and the translation line. The
     * book's PDF is opened (downloaded first, once) as it is made.
     */
    protected View createMenuView() {
        FrameLayout root = new FrameLayout(this);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pages = new RecyclerView(this);
        pages.setId(View.generateViewId());
        pages.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The snap helper settles the strip on exactly one page after each fling.
        new PagerSnapHelper().attachToRecyclerView(pages);
        pages.setAdapter(new PageAdapter());
        // The index is -1 while no page is fully visible, so the page is only taken up once
        // scrolling is idle and a whole page shows.
        pages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                int shown = ((LinearLayoutManager) view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // Calling scrollToPage sets pageIndex to the shown page, so the next idle event
                // doesn't fire again for it.
                if (state == RecyclerView.SCROLL_STATE_IDLE && shown >= 0 && shown != pageIndex) scrollToPage(shown);
            }
        });
        root.addView(pages);
        translationView = new TextView(this);
        translationView.setBackgroundColor(0xCCFFFFFF);
        translationView.setVisibility(View.GONE);
        root.addView(translationView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Must run after pages exists, because onBookFile redraws it.
        openBook();
        return root;
    }

    private void openBook() {
        // The PDF is kept as books/<bookId>.pdf under the app's files directory and is reused on
        // later opens.
        File file = new File(getFilesDir(), "books/" + book.getBookId() + ".pdf");
        Handler main = new Handler(Looper.getMainLooper());
        if (file.isFile()) {
            // after the screen's views are made
            main.post(() -> onBookFile(file));
            return;
        }
        HttpClientFactory.getClient().newCall(new Request.Builder().url(book.getFileUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Nothing is retried. The pages keep showing the placeholder.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The download goes to a ".part" file first, so isFile() never finds a
                // half-written book under the final name.
                File part = new File(file.getPath() + ".part");
                try (Response r = response) {
                    if (!r.isSuccessful()) return;
                    // Creates the books directory on first use.
                    file.getParentFile().mkdirs();
                    FileUtils.copy(new StreamSource(r.body().byteStream()), part);
                }
                // Only a complete file is renamed into place. Opening then moves to the main
                // thread.
                if (part.renameTo(file)) main.post(() -> onBookFile(file));
            }
        });
    }

    private void onBookFile(File file) {
        // The download may finish after the screen has closed. Nothing is touched in that case.
        if (isDestroyed()) return;
        try {
            totalPages = PdfManager.getInstance().open(file.getPath()).getPageCount();
        } catch (PDFException e) {
            // An unreadable file is deleted so that the next open downloads it again.
            file.delete();
            return;
        }
        pages.getAdapter().notifyDataSetChanged();
        // Clamps a saved page to the book's length. For example, pageIndex 10 in an 8-page book
        // becomes page 7.
        scrollToPage(Math.min(pageIndex, totalPages - 1));
        showToolbar(true);
    }

    /** The sentences arrived or the settings changed: the pages show them anew. */
    void refreshPages() {
        // Guarded because the strip exists only after createMenuView.
        if (pages != null) pages.getAdapter().notifyDataSetChanged();
    }

    protected void scrollToPage(int page) {
        pageIndex = page;
        // The reader singleton is told first, so it always knows the page even before the strip
        // exists.
        ReaderHolder.getInstance().getReader().setCurrentPage(page);
        if (pages != null) pages.scrollToPosition(page);
    }

    /**
     * Filters the shared sentence list by page number and keeps its order. The result is empty
     * when no sentences have loaded.
     */
    private List<Sentence> sentencesOf(int page) {
        List<Sentence> found = new ArrayList<>();
        if (ApiConstants.sentences != null) {
            for (Sentence s : ApiConstants.sentences) if (s.page == page) found.add(s);
        }
        return found;
    }

    private boolean mayUse(int page) {
        // With TRIAL_PAGES at 4, pages 0 to 3 are open to everyone.
        return ApiConstants.isBought || book.free || page < TRIAL_PAGES;
    }

    /** A sentence tapped: played, or taken as the start or the end of the range to repeat. */
    void onSentenceTap(Sentence sentence) {
        if (!mayUse(sentence.page)) {
            showBuyDialog("read");
            return;
        }
        if (playState == PlayMode.REPEAT && repeatStart == null) {
            repeatStart = sentence;
            showRepeatStartTwo();
        } else if (playState == PlayMode.REPEAT) {
            List<Sentence> all = ApiConstants.sentences;
            // The two taps may come in either order. The range is taken from the lower index to
            // the higher, inclusive. For example, taps on 7 and then 4 queue sentences 4, 5, 6 and
            // 7.
            int from = all.indexOf(repeatStart), to = all.indexOf(sentence);
            playList.clear();
            playList.addAll(all.subList(Math.min(from, to), Math.max(from, to) + 1));
            playing = 0;
            showPlayingState();
            play(playList.get(0));
        } else {
            // A plain tap also leaves continuous mode and drops any queued list, so only this
            // sentence plays.
            playState = PlayMode.NORMAL;
            playList.clear();
            play(sentence);
        }
    }

    private void play(Sentence sentence) {
        // The start and end times are multiplied by 1000 and cut to int. For example, 2.5 becomes
        // 2500.
        audioPlayer.play(sentence.audioUrl, (int) (sentence.start * 1000), (int) (sentence.end * 1000));
        translationView.setText(sentence.translation);
        // The line shows only when translation is on and the sentence has one. Otherwise it is
        // hidden, not left with old text.
        translationView.setVisibility(readTranslate && sentence.translation != null ? View.VISIBLE : View.GONE);
    }

    /** A sentence ended: on through the page, around the range again, or done. */
    private void playNext() {
        // An empty list means a single sentence was played, so nothing follows it.
        if (playList.isEmpty()) return;
        playing++;
        if (playing < playList.size()) {
            play(playList.get(playing));
        } else if (playState == PlayMode.REPEAT) {
            playing = 0;
            play(playList.get(0));
        } else {
            // A finished continuous read clears the list and lets the subclass reset its menu.
            playList.clear();
            resetMenu();
        }
    }

    /**
     * Reads on through the page from the sentence the annotation marks (the first, if none); false
     * when reading doesn't start (past the free pages, the buy dialog shows).
     */
    protected boolean playAnnot(Annot annot) {
        List<Sentence> page = sentencesOf(pageIndex);
        if (!mayUse(pageIndex) || page.isEmpty()) {
            // A free page with no sentences just returns false, without offering purchase.
            if (!mayUse(pageIndex)) showBuyDialog("continuous");
            return false;
        }
        int from = 0;
        // The loop doesn't stop at the first match, so the last sentence whose text equals the
        // annotation's content is used. When nothing matches, reading starts from index 0.
        for (int i = 0; i < page.size(); i++) {
            if (page.get(i).text.equals(annot.getContent())) from = i;
        }
        playState = PlayMode.CONTINUOUS;
        playList.clear();
        // Queues the rest of the page. For example, a match at index 2 of 4 sentences plays
        // sentences 2 and 3.
        playList.addAll(page.subList(from, page.size()));
        playing = 0;
        play(playList.get(0));
        return true;
    }

    /** Repeat: the next two taps choose the range. */
    protected void showCompletedRepeat() {
        // Stops any current sentence so the range can be chosen in silence.
        audioPlayer.stop();
        playState = PlayMode.REPEAT;
        repeatStart = null;
        playList.clear();
        showRepeatStartOne();
    }

    protected void resetReadMode() {
        playState = PlayMode.NORMAL;
        repeatStart = null;
        playList.clear();
        // Guarded so it can be called before initBase has made the player.
        if (audioPlayer != null) audioPlayer.stop();
    }

    /**
     * Does nothing here. A subclass overrides it. The argument is true when the book opens and
     * false when a page is tapped.
     */
    protected void showToolbar(boolean permanent) {
    }

    protected void showRepeatStartOne() {
    }

    protected void showRepeatStartTwo() {
    }

    protected void updatePlayIcon(boolean playing) {
    }

    protected void showPlayingState() {
    }

    protected void resetMenu() {
    }

    protected void showBuyDialog(String source) {
    }

    protected void releaseResources() {
        // Stops audio when the screen lets go of its resources. The player stays assigned.
        if (audioPlayer != null) audioPlayer.stop();
    }

    /** A page: a plain sheet with its number, and its sentences as areas to tap. */
    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each page fills the whole strip, so the snap helper shows one page at a time.
            FrameLayout page = new FrameLayout(BaseActivity.this);
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.setBackgroundColor(Color.WHITE);
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameLayout page = (FrameLayout) holder.itemView;
            // Holders are reused, so the previous page's label, areas and cover must be removed
            // first.
            page.removeAllViews();
            // A tap on the sheet outside any sentence area shows the toolbar.
            page.setOnClickListener(v -> showToolbar(false));
            TextView number = new TextView(BaseActivity.this);
            number.setText("第" + (position + 1) + "页");
            page.addView(number, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            // Sentence boxes are fractions of the strip's size. For example, x 0.25 and w 0.5 on a
            // 1080-pixel-wide strip give a 270-pixel margin and a 540-pixel width.
            int width = pages.getWidth(), height = pages.getHeight();
            for (Sentence sentence : sentencesOf(position)) {
                TextView area = new TextView(BaseActivity.this);
                area.setText(sentence.text);
                // The sentence id is kept as the view's tag.
                area.setTag(sentence.id);
                // The outline follows the global read setting, so refreshPages is needed after
                // that setting changes.
                if (ReadSettings.areaShow) {
                    GradientDrawable outline = new GradientDrawable();
                    outline.setStroke(2, 0xFF1E88E5);
                    area.setBackground(outline);
                }
                area.setOnClickListener(v -> onSentenceTap(sentence));
                FrameLayout.LayoutParams at = new FrameLayout.LayoutParams((int) (sentence.w * width), (int) (sentence.h * height));
                at.leftMargin = (int) (sentence.x * width);
                at.topMargin = (int) (sentence.y * height);
                page.addView(area, at);
            }
            // The cover appears only while no PDF is open and a path was given through loadCover.
            if (totalPages == 0 && coverPath != null) {
                ImageView cover = new ImageView(BaseActivity.this);
                page.addView(cover);
                Glide.with(BaseActivity.this).load(coverPath).into(cover);
            }
        }

        @Override
        public int getItemCount() {
            // Shows at least one page, so the cover placeholder has somewhere to appear before the
            // book opens.
            return Math.max(totalPages, 1);
        }
    }
}
