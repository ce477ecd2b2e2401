/*
 * Tracks EvaluateActivity's snapping pager. When scrolling goes idle, it finds the snapped view,
 * stores its adapter position as currentIndex, moves the indicator and calls onPageChanged.
 */
package com.velvalix.frame.diandu.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * When the pager settles, the page it shows becomes the current one.
 */
class PageScrollListener extends RecyclerView.OnScrollListener {
    private final EvaluateActivity activity;

    PageScrollListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
        View page = activity.snapHelper.findSnapView(activity.layoutManager);
        // A null snap view, for example when no page is laid out, leaves the current index as it
        // was.
        if (page == null) return;
        activity.currentIndex = activity.layoutManager.getPosition(page);
        activity.indicatorAdapter.setCurrent(activity.currentIndex);
        activity.onPageChanged();
    }
}
