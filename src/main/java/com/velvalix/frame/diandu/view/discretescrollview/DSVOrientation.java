/*
 * Pairs each pager orientation with RecyclerView's constant, which
 * DiscreteScrollView.setOrientation passes to its layout manager.
 */
package com.velvalix.frame.diandu.view.discretescrollview;

import androidx.recyclerview.widget.RecyclerView;

public enum DSVOrientation {
    HORIZONTAL(RecyclerView.HORIZONTAL), VERTICAL(RecyclerView.VERTICAL);

    final int orientation;

    DSVOrientation(int orientation) {
        this.orientation = orientation;
    }
}
