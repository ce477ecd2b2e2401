/*
 * A GuideBuilder is both a step and the runner. As a step, it holds a GuideStep, optional
 * HoleOptions and an anchor view, set through addStep and attachTo. As the runner, show takes a
 * GuideOverlay whose steps are such builders, adds a full-screen clickable FrameLayout to the
 * window's decor view and draws step 0. Each tap calls next, which notifies the step's hole
 * listener, advances current and then draws the next step or dismisses. overlay, layer and current
 * live on the runner; a step builder's fields are only read.
 */
package com.velvalix.frame.diandu.guide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One step of a guide (its words and the view it points at), or, through show, the guide itself:
 * a dimmed layer over the screen with the current step's words; a tap goes on to the next step,
 * and after the last the layer goes.
 */
public class GuideBuilder {
    private final Activity activity;
    private GuideStep step;
    private HoleOptions options;
    private View anchor;
    private GuideOverlay overlay;
    private FrameLayout layer;
    private int current;

    private GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GuideBuilder with(Activity activity) {
        return new GuideBuilder(activity);
    }

    /**
     * A second call replaces the earlier step, since one builder holds one step.
     */
    public GuideBuilder addStep(GuideStep step) {
        this.step = step;
        return this;
    }

    public GuideBuilder addStep(HoleOptions options) {
        this.options = options;
        return this;
    }

    public void attachTo(View anchor) {
        this.anchor = anchor;
    }

    public void show(GuideOverlay overlay) {
        this.overlay = overlay;
        // Being clickable, the layer takes every touch, so views beneath cannot be tapped while
        // the guide shows.
        layer = new FrameLayout(activity);
        layer.setClickable(true);
        layer.setOnClickListener(v -> next());
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each show restarts at the first step, so steps must be non-null and non-empty.
        current = 0;
        showStep();
    }

    private void showStep() {
        GuideBuilder shown = overlay.steps.get(current);
        // A step's own HoleOptions take precedence over the overlay's shared ones; with neither, a
        // fixed colour is used.
        HoleOptions dim = shown.options != null ? shown.options : overlay.holeOptions;
        layer.removeAllViews();
        layer.setBackgroundColor(dim == null ? 0x99000000 : dim.backgroundColor);
        TextView words = new TextView(activity);
        // Every step builder must have had addStep(GuideStep) called, since its text is read here.
        words.setText(shown.step.text);
        words.setTextColor(0xFFFFFFFF);
        words.setPadding(32, 32, 32, 32);
        // The words go to the anchor's top-left in window coordinates only while the anchor is
        // shown; otherwise they stay at the layer's origin.
        if (shown.anchor != null && shown.anchor.isShown()) {
            int[] at = new int[2];
            shown.anchor.getLocationInWindow(at);
            words.setX(at[0]);
            words.setY(at[1]);
        }
        layer.addView(words);
    }

    private void next() {
        GuideBuilder shown = overlay.steps.get(current);
        HoleOptions dim = shown.options != null ? shown.options : overlay.holeOptions;
        if (dim != null && dim.listener != null) dim.listener.onHoleClick();
        // The listener may call dismiss, which clears overlay, so this check ends the walk instead
        // of reading cleared state.
        if (overlay == null) return;
        current++;
        if (current < overlay.steps.size()) {
            showStep();
        } else {
            dismiss();
        }
    }

    public GuideOverlay getOverlay() {
        return overlay;
    }

    public void dismiss() {
        // The parent is the decor view from show; nulling layer makes a second dismiss do nothing.
        if (layer != null) ((ViewGroup) layer.getParent()).removeView(layer);
        layer = null;
        overlay = null;
    }
}
