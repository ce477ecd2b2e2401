/*
 * Limits fling velocity on each axis to between -1000 and 1000 pixels per second, then lets
 * RecyclerView run the fling as usual.
 */
package com.velvalix.frame.diandu.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SpeedRecyclerView extends RecyclerView {

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 将两个方向的 fling 速度限制在 ±1000 以内。
     * @param vx speed in pixels/second
     * @param vy speed in pixels/second
     */
    @Override
    public boolean fling(int vx, int vy) {
        vx = getClampV(vx);
        vy = getClampV(vy);
        return super.fling(vx, vy);
    }

    /**
     * For example, 2500 becomes 1000, -3000 becomes -1000, and 0 goes through the max branch and
     * stays 0.
     */
    private int getClampV(int v) {
        if (v > 0) {
            v = Math.min(v, 1000);
        } else {
            v = Math.max(v, -1000);
        }
        return v;
    }

}
