/*
 * Lets a RelativeLayout take a gesture away from its children while scrolling is turned off. With
 * canScroll false, it records the down point and intercepts the first move whose x distance plus y
 * distance exceeds 8 pixels; for example, down at (10,10) and move at (15,14) give 5 + 4 = 9,
 * which is intercepted. With canScroll true it uses the default interception.
 */
package com.velvalix.frame.diandu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.velvalix.frame.common.log.AppLog;

public class ParentNoScrollView extends RelativeLayout {
    private int downY;
    private int downX;
    private int moveY;
    private int moveX;

    private boolean canScroll = true;

    public ParentNoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cleared after every call, so it is true only for the single move that crosses the threshold.
     */
    boolean intercepted = false;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = (int) ev.getY();
                    downX = (int) ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveY = (int) ev.getY();
                    moveX = (int) ev.getX();
                    if (Math.abs(moveX - downX) + Math.abs(moveY - downY) > 8) {
                        intercepted = true;
                    }
                    break;
            }
            boolean result = intercepted;
            intercepted = false;
            return result;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * Turning scrolling off does not reset the recorded down point; it is taken from the next down
     * event.
     */
    public void setCanScroll(boolean canScroll) {
        AppLog.log("NoScrollView", "setCanScroll" + canScroll);
        this.canScroll = canScroll;
    }
}
