package com.velvalix.frame.diandu.guide;

/**
 * How a guide step dims the screen around its view, and who hears the step tapped.
 */
public class HoleOptions {

    public enum Shape {
        ROUNDED_RECTANGLE, NO_HOLE
    }

    public interface Listener {
        void onHoleClick();
    }

    int backgroundColor;
    Shape shape = Shape.ROUNDED_RECTANGLE;
    Listener listener;
    boolean cancelable;
    int padding;

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }
}
