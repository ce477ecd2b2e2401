/*
 * Draws a rectangle outline with a drop shadow and animates it smoothly to new bounds. The view
 * holds a single RectF that onDraw strokes. animateTo starts a RectAnimation, which works out
 * intermediate bounds for each frame and writes them back through setRect. setRect then calls
 * postInvalidate, so the next onDraw shows the new bounds. The view's own transformation matrix is
 * never changed; only the stored rect moves.
 */
package cn.valnevel.saas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import cn.valnevel.saas.util.AppUtils;

public class ReactTransformView extends View {
    private Paint paint;
    private RectF rect;

    public ReactTransformView(Context context) {
        super(context);
        initPaintAndShadow();
    }

    public ReactTransformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaintAndShadow();
    }

    public ReactTransformView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaintAndShadow();
    }

    public void initPaintAndShadow() {
        paint = new Paint();
        // STROKE draws only the outline. The stroke is centred on the rect's edges, so half of its
        // width falls outside the bounds.
        paint.setStyle(Paint.Style.STROKE);

        // An empty rect at the origin means nothing visible is drawn until setRect or animateTo
        // supplies bounds.
        rect = new RectF(0, 0, 0, 0);

        // the shadow layer is drawn only with software rendering
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The shadow has a 2 dp blur radius, a 1 px offset down and to the right, and a
        // translucent black colour.
        paint.setShadowLayer(AppUtils.dpToPx(2), 1, 1, 0x59000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(0xFFC500FC);
        paint.setStrokeWidth(AppUtils.dpToPx(1.5f));
        canvas.drawRect(rect, paint);
        Log.e("k2n", "ReactTransformView onDraw " + rect.toString());
    }

    public void animateTo(RectF targetRect) {
        // A copy of the rect is the start: every frame overwrites the live rect.
        RectAnimation rectAnimation = new RectAnimation(new RectF(rect), targetRect);
        // Clearing first cancels any running animation. Its last frame is already in rect, so the
        // new animation continues from wherever the box currently is.
        this.clearAnimation();
        // FillAfter keeps the animation's final state in place once it ends, so the rect stays at
        // targetRect.
        rectAnimation.setFillAfter(true);
        rectAnimation.setDuration(600);
        rectAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        this.startAnimation(rectAnimation);
    }

    class RectAnimation extends Animation {
        private RectF fromRect;
        private RectF toRect;

        public RectAnimation(RectF fromRect, RectF toRect) {
            this.fromRect = fromRect;
            this.toRect = toRect;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Each edge is interpolated on its own. For example, a top edge going from 0 to 100 at
            // interpolatedTime 0.5 becomes 50. The accelerate-decelerate interpolator makes the
            // box start and end slowly.
            float top = fromRect.top + (toRect.top - fromRect.top) * interpolatedTime;
            float left = fromRect.left + (toRect.left - fromRect.left) * interpolatedTime;
            float right = fromRect.right + (toRect.right - fromRect.right) * interpolatedTime;
            float bottom = fromRect.bottom + (toRect.bottom - fromRect.bottom) * interpolatedTime;
            // The Transformation t is left untouched, so the view itself does not move; only the
            // stored rect changes.
            setRect(top, left, right, bottom);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }
    }

    public void setRect(float top, float left, float right, float bottom) {
        rect.set(left, top, right, bottom);
        // postInvalidate schedules a redraw and can be called from any thread, which lets
        // animation frames trigger onDraw.
        postInvalidate();
    }
}
