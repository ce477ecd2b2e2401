/*
 * Draws a small filled triangle, 12dp wide and 7dp tall, pointing downward. The path and pixel
 * size are fixed in the constructor, `onMeasure` always reports exactly that size, and `setColor`
 * only repaints it.
 */
package com.velvalix.frame.diandu.view.indicatorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.velvalix.frame.diandu.utils.UiUtils;

/**
 * Downward-pointing triangle arrow.
 */
public class ArrowView extends View {
    private final int arrowWidth;
    private final int arrowHeight;
    private final Path arrowPath;
    private final Paint paint;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both sizes are converted from dp to pixels once, and the triangle path below is built
        // from them.
        arrowWidth = UiUtils.dpToPx(context, 12);
        arrowHeight = UiUtils.dpToPx(context, 7);
        arrowPath = new Path();
        // The top edge spans the full width and the apex sits at the horizontal centre of the
        // bottom edge, so the point faces down.
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(arrowWidth, 0);
        arrowPath.lineTo(arrowWidth / 2f, arrowHeight);
        arrowPath.close();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(arrowPath, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view keeps the arrow's size whatever the parent
        // offers.
        setMeasuredDimension(arrowWidth, arrowHeight);
    }

    /**
     * Set Arrow color
     *
     * @param color color int
     */
    void setColor(int color) {
        paint.setColor(color);
        // Redraws at once so the new colour shows without waiting for another layout pass.
        invalidate();
    }
}
