/*
 * A RecyclerView pager: a horizontal LinearLayoutManager lays items out, a PagerSnapHelper snaps
 * the nearest one to the centre, and side padding with unclipped children leaves the neighbours
 * visible. After every scroll and layout, transform hands each child its offset from the centre to
 * the transformer; when scrolling goes idle, and once after the first layout, settle finds the
 * centred item and tells the listeners if it changed. setCanScroll gates the layout manager's
 * scroll directions.
 */
package com.velvalix.frame.diandu.view.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of items that settles with one item centred, its neighbours showing at the sides as the
 * transformer shapes them; it tells its listeners which item is current.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateListener {
        void onCurrentItemChanged(int position);
    }

    /**
     * Subclassed so that canScroll can block scrolling and smooth scrolls centre their target
     * within a bounded time.
     */
    private final LinearLayoutManager layout;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<ScrollStateListener> listeners = new ArrayList<>();
    private ScaleTransformer transformer;
    private boolean canScroll = true;
    private boolean slideOnFling = true;
    private int slideOnFlingThreshold;
    private int itemTransitionTimeMillis = 150;
    /**
     * Adapter position last reported to listeners; NO_POSITION until the first settle finds a
     * centred item.
     */
    private int current = NO_POSITION;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layout = new LinearLayoutManager(context, HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                // Both directions consult canScroll, so turning it off blocks drags and flings in
                // either orientation.
                return canScroll && super.canScrollHorizontally();
            }

            @Override
            public boolean canScrollVertically() {
                return canScroll && super.canScrollVertically();
            }

            @Override
            public void smoothScrollToPosition(RecyclerView view, State state, int position) {
                LinearSmoothScroller scroller = new LinearSmoothScroller(view.getContext()) {
                    @Override
                    protected int calculateTimeForScrolling(int dx) {
                        // Caps each smooth scroll at itemTransitionTimeMillis, 150 by default,
                        // however far it goes.
                        return Math.min(itemTransitionTimeMillis, super.calculateTimeForScrolling(dx));
                    }

                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int preference) {
                        // Moves the target's centre onto the box's centre: a box from 0 to 1000
                        // and a view from 600 to 900 give 500 - 750 = -250.
                        return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
                    }
                };
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        setLayoutManager(layout);
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
    }

    public void setOrientation(DSVOrientation orientation) {
        layout.setOrientation(orientation.orientation);
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
    }

    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    public void setSlideOnFlingThreshold(int threshold) {
        this.slideOnFlingThreshold = threshold;
    }

    public void setItemTransitionTimeMillis(int millis) {
        this.itemTransitionTimeMillis = millis;
    }

    public void addStateListener(ScrollStateListener listener) {
        listeners.add(listener);
    }

    /** Off while something must keep the current item, such as a recording. */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * A fling slower than the threshold only settles; without slide-on-fling it moves one item.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        int velocity = layout.getOrientation() == HORIZONTAL ? velocityX : velocityY;
        if (Math.abs(velocity) < slideOnFlingThreshold) return false;
        if (!slideOnFling && current != NO_POSITION && getAdapter() != null) {
            // Clamped to the adapter's range: with 5 items, current 4 flung forward stays 4 and
            // current 0 flung back stays 0.
            int next = Math.max(0, Math.min(getAdapter().getItemCount() - 1, current + (velocity > 0 ? 1 : -1)));
            smoothScrollToPosition(next);
            return true;
        }
        return super.fling(velocityX, velocityY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // room at the sides for the neighbours
        int side = (layout.getOrientation() == HORIZONTAL ? w : h) / 10;
        if (layout.getOrientation() == HORIZONTAL) setPadding(side, 0, side, 0);
        else setPadding(0, side, 0, side);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        transform();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Scales items on every layout, so newly laid out children get their scale too.
        transform();
        // listeners may change the data: not during a layout
        if (current == NO_POSITION) post(this::settle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Each time scrolling stops, the item nearest the centre becomes current.
        if (state == SCROLL_STATE_IDLE) settle();
    }

    private void transform() {
        if (transformer == null) return;
        boolean horizontal = layout.getOrientation() == HORIZONTAL;
        float centre = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            float itemCentre = horizontal ? (item.getLeft() + item.getRight()) / 2f : (item.getTop() + item.getBottom()) / 2f;
            float size = Math.max(1, horizontal ? item.getWidth() : item.getHeight());
            // Offset in item sizes: a 540-wide item centred at 810 in a 1080-wide view gets 0.5.
            transformer.transformItem(item, (itemCentre - centre) / size);
        }
    }

    private void settle() {
        View centred = snapHelper.findSnapView(layout);
        // Null when there are no children; current is then left as it was.
        if (centred == null) return;
        int position = layout.getPosition(centred);
        // Only a change notifies, so repeated settles on one item stay silent; listeners run in
        // the order they were added.
        if (position != current) {
            current = position;
            for (ScrollStateListener listener : listeners) listener.onCurrentItemChanged(position);
        }
    }
}
