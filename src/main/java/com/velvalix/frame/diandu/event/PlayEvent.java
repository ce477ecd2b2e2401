package com.velvalix.frame.diandu.event;

/**
 * For the host app: a reader action it handles (6 practice, 8 buy in trial mode).
 */
public class PlayEvent {
    public final int type;
    public String bookId;
    public String pageIndex;
    public String audioUrl;
    public String chapterId;
    public String text;
    public Object listener;

    public PlayEvent(int type) {
        this.type = type;
    }
}
