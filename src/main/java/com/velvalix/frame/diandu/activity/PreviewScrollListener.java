/*
 * Watches the preview strip and calls showToolbar(true) when the user starts dragging it, so the
 * reader's controls stay visible.
 */
package com.velvalix.frame.diandu.activity;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The controls stay while the preview strip is being scrolled.
 */
class PreviewScrollListener extends RecyclerView.OnScrollListener {
    private final PRViewActivity activity;

    PreviewScrollListener(PRViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the dragging state counts; settling and idle states do nothing.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) activity.showToolbar(true);
    }
}
