package com.velvalix.frame.diandu.guide;

/**
 * A guide step's words, where they stand by the view (gravity) and the background behind them.
 */
public class GuideStep {
    int backgroundColor;
    String text;
    int gravity;

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
