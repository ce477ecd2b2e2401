package com.velvalix.frame.diandu.view.discretescrollview;

import android.view.View;

/**
 * Shrinks items by their distance from the centre: the centred one at full size, one a whole item
 * away (or farther) at the minimum scale.
 */
public class ScaleTransformer {
    private float minScale = 0.8f;

    /** position: the item's distance from the centre, in items. */
    void transformItem(View item, float position) {
        float scale = 1 - (1 - minScale) * Math.min(1f, Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
