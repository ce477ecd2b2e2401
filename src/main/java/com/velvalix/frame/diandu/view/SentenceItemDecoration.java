/*
 * Pads each pager item equally left and right, so neighbours sit one border apart, with nothing
 * above or below.
 */
package com.velvalix.frame.diandu.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the pager's items: half the border on each side.
 */
public class SentenceItemDecoration extends RecyclerView.ItemDecoration {
    private final int border;

    public SentenceItemDecoration(int border) {
        this.border = border;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halves: a border of 5 gives 2 per side.
        outRect.set(border / 2, 0, border / 2, 0);
    }
}
