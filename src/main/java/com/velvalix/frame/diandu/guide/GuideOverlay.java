/*
 * Holds the ordered step builders and the shared HoleOptions that GuideBuilder.show walks through.
 * Builder collects both and build passes them to the package-private constructor. Tap listeners
 * reach GuideBuilder only through HoleOptions.
 */
package com.velvalix.frame.diandu.guide;

import java.util.Arrays;
import java.util.List;

/**
 * The steps of a guide, shown one after another over the screen.
 */
public class GuideOverlay {

    public enum Style {
        OVERLAY_LISTENER
    }

    public final List<GuideBuilder> steps;
    /**
     * Package-private because GuideBuilder reads it as the fallback when a step has no HoleOptions
     * of its own.
     */
    final HoleOptions holeOptions;

    GuideOverlay(List<GuideBuilder> steps, HoleOptions holeOptions) {
        this.steps = steps;
        this.holeOptions = holeOptions;
    }

    public static class Builder {
        private List<GuideBuilder> steps;
        private HoleOptions holeOptions;

        public void setSteps(GuideBuilder... steps) {
            // Arrays.asList returns a fixed-size list backed by the arguments, so steps cannot be
            // added or removed afterwards.
            this.steps = Arrays.asList(steps);
        }

        public void setHoleOptions(HoleOptions holeOptions) {
            this.holeOptions = holeOptions;
        }

        public void setListener(HoleOptions.Listener listener) {
        }

        public void setStyle(Style style) {
        }

        public GuideOverlay build() {
            return new GuideOverlay(steps, holeOptions);
        }
    }
}
