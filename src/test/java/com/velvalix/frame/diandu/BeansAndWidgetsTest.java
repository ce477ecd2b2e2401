/*
 * Robolectric tests of the reading app's beans and small widgets. Parcelable beans built from
 * lenient Gson JSON must come back unchanged through a Parcel. Each custom view is checked for one
 * behavior: measured size, fling clamping, touch interception, scroll reporting, or animated
 * progress with saved state.
 */
package com.velvalix.frame.diandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.bean.EvaluateSentence;
import com.velvalix.frame.diandu.view.ParentNoScrollView;
import com.velvalix.frame.diandu.view.SpeedRecyclerView;
import com.velvalix.frame.diandu.view.indicatorseekbar.ArrowView;
import com.velvalix.frame.diandu.webview.view.CustomWebView;
import com.velvalix.frame.diandu.webview.view.RoundProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeansAndWidgetsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Writes the object, rewinds to position 0 so that reading starts at the first byte written,
     * then rebuilds it with the given CREATOR.
     */
    private static <T> T roundTrip(Parcelable p, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void beansCrossAParcel() {
        Gson gson = new Gson();
        // Gson reads leniently, so unquoted names and single-quoted values in these literals
        // parse.
        BookList.TextbooksBean book = gson.fromJson("{bookId:'b1',grade:'3',semester:'up',rating:4.5,pageCount:80,"
                + "offline:true,ratio:0.7,fileUrl:'f.pdf',tag:'t',hasPractice:true}", BookList.TextbooksBean.class);
        BookList.TextbooksBean copy = roundTrip(book, BookList.TextbooksBean.CREATOR);
        // Comparing the Gson output of both objects checks every serialized field at once, so a
        // field left out of writeToParcel or read back in another order fails here.
        assertEquals(gson.toJson(book), gson.toJson(copy));
        assertTrue(copy.hasPractice);
        assertEquals("3", copy.getGrade());
        // the same book is one entry in a set; another type or a book without an id is another book
        assertEquals(1, new java.util.HashSet<>(List.of(book, copy)).size());
        assertFalse(book.equals("b1"));
        assertFalse(new BookList.TextbooksBean().equals(book));

        // sentenceId '1.2' and textContent '3.9' look numeric but must come back as the same
        // strings; the second sentence leaves most fields absent.
        EvaluateGroup group = gson.fromJson("{groupId:7,title:'Unit 1',total:2,sentences:[{sentenceId:'1.2',textContent:'3.9',"
                + "score:80,passed:true,duration:5,timeStamp:9},{textContent:'hi',favorite:true}]}", EvaluateGroup.class);
        EvaluateGroup groupCopy = roundTrip(group, EvaluateGroup.CREATOR);
        assertEquals(gson.toJson(group), gson.toJson(groupCopy));
        assertEquals(2, groupCopy.getSentences().size());

        // A bare sentence where only wordList, set to an empty list, and scored are set.
        EvaluateSentence sentence = new EvaluateSentence();
        sentence.setWordList(new ArrayList<>());
        sentence.setScored(true);
        EvaluateSentence sentenceCopy = roundTrip(sentence, EvaluateSentence.CREATOR);
        assertTrue(sentenceCopy.isScored());
        assertEquals(-2L, sentenceCopy.getTimeStamp());
        // The unset timestamp comes back as -2, and after the round trip Gson writes no wordList,
        // so the empty list does not reach the JSON.
        assertNull(new Gson().toJsonTree(sentenceCopy).getAsJsonObject().get("wordList"));
    }

    @Test
    public void arrowMeasuresTwelveBySevenDp() {
        ArrowView arrow = new ArrowView(app);
        // Width is offered as exactly 500 and height as unspecified 0, yet the arrow keeps its own
        // 12 by 7 dp, rounded per density.
        arrow.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), 0);
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(12 * density), arrow.getMeasuredWidth());
        assertEquals(Math.round(7 * density), arrow.getMeasuredHeight());
    }

    @Test
    public void flingIsClampedToAThousand() {
        SpeedRecyclerView list = new SpeedRecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        List<Integer> speeds = new ArrayList<>();
        list.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int vx, int vy) {
                speeds.add(vy);
                return true;
            }
        });
        // Velocities beyond 1000 either way are cut to that limit before the listener sees them:
        // 2500 becomes 1000, -3000 becomes -1000, and 400 passes through.
        list.fling(0, 2500);
        list.fling(0, -3000);
        list.fling(0, 400);
        assertEquals(List.of(1000, -1000, 400), speeds);
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void parentTakesADragOnlyWhileScrollingIsOff() {
        ParentNoScrollView parent = new ParentNoScrollView(app, null);
        parent.setCanScroll(false);
        assertFalse(parent.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10)));
        // From the down at (10, 10), a move of 4 px each way is not taken, while (15, 14), 5
        // across and 4 down, is.
        assertFalse(parent.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 14, 14)));
        assertTrue(parent.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 15, 14)));
        parent.setCanScroll(true);
        // With scrolling on, even a 40 px diagonal drag after a fresh down stays with the child.
        parent.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        assertFalse(parent.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 50)));
    }

    @Test
    public void webViewReportsScrollsAndSetsItsCacheMode() {
        CustomWebView web = new CustomWebView(app);
        List<String> scrolls = new ArrayList<>();
        // Each callback gets the new left and top, then the old ones; the single entry shows the
        // first scroll was reported and the scroll after clearing the callback was not.
        web.setOnScrollChangedCallback((l, t, ol, ot) -> scrolls.add(l + "," + t + "<" + ol + "," + ot));
        web.scrollTo(3, 40);
        web.setOnScrollChangedCallback(null);
        web.scrollTo(0, 0);
        assertEquals(List.of("3,40<0,0"), scrolls);
        // setCacheMode passes the mode on to the view's WebSettings.
        web.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
    }

    @Test
    public void roundProgressAnimatesInRangeAndKeepsItsState() {
        RoundProgressView view = new RoundProgressView(app);
        List<Boolean> ends = new ArrayList<>();
        view.setCallback(ends::add);
        // Progress is 10000 at most, as 10001 is refused; 400 ms is enough for the rise to 2500 to
        // finish and call back once with true.
        view.animateToProgress(2500);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals(List.of(true), ends);
        try {
            view.animateToProgress(10001);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        // restored at 2500 through a parcel, animating to 2500 again starts nothing
        Parcelable saved = roundTrip(view.onSaveInstanceState(), RoundProgressView.SavedState.CREATOR);
        RoundProgressView restored = new RoundProgressView(app);
        restored.onRestoreInstanceState(saved);
        restored.setCallback(ends::add);
        restored.animateToProgress(2500);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals(1, ends.size());
        restored.animateToProgress(0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        // Going down to 0 calls back with false, after the true of the first rise.
        assertEquals(List.of(true, false), ends);
    }
}
