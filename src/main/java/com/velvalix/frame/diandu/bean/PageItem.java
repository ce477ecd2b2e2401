package com.velvalix.frame.diandu.bean;

/**
 * A page in the preview strip.
 */
public class PageItem {
    public final int index;
    public final String label;

    public PageItem(int index, String label) {
        this.index = index;
        this.label = label;
    }
}
