/*
 * Draws a circular progress indicator, either as a ring outline or as a filled background disc
 * with a pie wedge. Progress runs from 0 to `maxProgress` (default 10000) and is drawn clockwise
 * from the top. `animateToProgress` drives the "progress" property with an `ObjectAnimator`, which
 * calls `setProgress` on each frame, and each call invalidates the view. Progress and the maximum
 * survive state saving through `SavedState`. `setStroke` switches the single shared paint between
 * the two drawing modes.
 */
package com.velvalix.frame.diandu.webview.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.velvalix.frame.diandu.utils.UiUtils;

public class RoundProgressView extends View {
    /**
     * The parcel constructor must read fields in the same order that `writeToParcel` writes them,
     * which is progress and then the maximum.
     */
    public static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new SavedStateCreator();
        private int maxProgress;
        private int progress;

        SavedState(Parcel parcel) {
            super(parcel);
            this.progress = parcel.readInt();
            this.maxProgress = parcel.readInt();
        }

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(this.progress);
            parcel.writeInt(this.maxProgress);
        }
    }

    int progress = 0;
    private Interpolator interpolator = new DecelerateInterpolator(1.5f);
    /**
     * The scale for progress: a value equal to this fills the whole circle.
     */
    private int maxProgress = 10000;
    private int bgColor = Color.GRAY;
    private int progressColor = Color.WHITE;
    private float strokeWidth;
    private Paint paint;
    private RectF progressRect = new RectF();

    public interface ProgressCallback {
        void onStrokeChanged(boolean isStroke);
    }

    ProgressCallback callback;
    private ObjectAnimator progressAnimator;
    private boolean stroke;

    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);
        // One dp converted to pixels. It sets the ring thickness and the half-stroke inset used in
        // `onDraw`.
        this.strokeWidth = UiUtils.dpToPx(getContext(), 1f);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setAntiAlias(true);
    }

    public void animateToProgress(int target) {
        // The range check includes both ends. With the default maximum, a target of 10000 is
        // allowed and 10001 throws.
        if (target > this.maxProgress || target < 0) {
            throw new IllegalArgumentException(String.format("Progress (%d) must be between %d and %d", target, 0, this.maxProgress));
        } else if (this.progress != target) {
            if (this.progressAnimator != null) {
                // A running animation is cancelled first so that two animators never write
                // `progress` at once.
                this.progressAnimator.cancel();
            }
            // Starting from a full circle restarts at zero. For example, going from 10000 to 3000
            // sweeps forward from 0 to 3000 instead of shrinking.
            if (this.progress == this.maxProgress) {
                this.progress = 0;
            }
            // The animator finds the "progress" property through `setProgress`. It runs for 300 ms
            // and eases out with the decelerate interpolator.
            this.progressAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofInt("progress", this.progress, target)).setDuration(300);
            this.progressAnimator.addListener(new ProgressListener(this));
            this.progressAnimator.setInterpolator(this.interpolator);
            this.progressAnimator.start();
        }
    }

    // Stroke mode draws only the progress ring; otherwise a filled background disc with a progress pie on top.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean useCenter;
        RectF arcRect;
        float sweepAngle;
        Paint arcPaint;
        if (this.stroke) {
            // The rectangle is inset by half the stroke, because strokes are centred on their
            // path. With a 100px view and a 3px stroke, the ring runs from 1.5 to 98.5 and stays
            // inside the bounds.
            this.progressRect.set(this.strokeWidth / 2.0f, this.strokeWidth / 2.0f, getWidth() - (this.strokeWidth / 2.0f), getHeight() - (this.strokeWidth / 2.0f));
            this.paint.setColor(this.progressColor);
            useCenter = false;
            arcRect = this.progressRect;
            // This is integer division before the float conversion. 2500 × 360 / 10000 gives 90
            // degrees, while a progress of 1 gives 0.
            sweepAngle = (this.progress * 360) / this.maxProgress;
            arcPaint = this.paint;
        } else {
            this.progressRect.set(0.0f, 0.0f, getWidth(), getHeight());
            this.paint.setColor(this.bgColor);
            // The full 360-degree disc is painted in the background colour before the progress
            // wedge is drawn over it.
            canvas.drawArc(this.progressRect, 0.0f, 360.0f, true, this.paint);
            this.paint.setColor(this.progressColor);
            arcRect = this.progressRect;
            sweepAngle = (this.progress * 360) / this.maxProgress;
            arcPaint = this.paint;
            useCenter = true;
        }
        // An angle of -90 starts the arc at twelve o'clock, and a positive sweep runs clockwise.
        // `useCenter` closes the arc into a pie wedge only in fill mode.
        canvas.drawArc(arcRect, -90.0f, sweepAngle, useCenter, arcPaint);
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // State from another class is passed straight to the superclass.
        if (!(parcelable instanceof SavedState)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.maxProgress = savedState.maxProgress;
        this.progress = savedState.progress;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // When saving is disabled, only the superclass state is returned, so progress is not kept.
        if (!isSaveEnabled()) {
            return superState;
        }
        SavedState savedState = new SavedState(superState);
        savedState.maxProgress = this.maxProgress;
        savedState.progress = this.progress;
        return savedState;
    }

    public void setBgColor(int color) {
        // The view is not invalidated here; the colour appears at the next draw.
        this.bgColor = color;
    }

    public void setCallback(ProgressCallback progressCallback) {
        this.callback = progressCallback;
    }

    public void setProgress(int value) {
        this.progress = value;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    public void setStroke(boolean stroke) {
        this.stroke = stroke;
        if (this.stroke) {
            // Stroke mode also reapplies the stroke width, because the same paint is shared with
            // fill mode.
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth);
            return;
        }
        this.paint.setStyle(Paint.Style.FILL);
    }
}
