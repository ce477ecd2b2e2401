package com.velvalix.frame.diandu.view;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a list page by page and starts it at the given page.
 */
public class PageSnapHelper extends PagerSnapHelper {
    private int initialPosition;

    public void setInitialPosition(int initialPosition) {
        this.initialPosition = initialPosition;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(initialPosition);
        }
    }
}
