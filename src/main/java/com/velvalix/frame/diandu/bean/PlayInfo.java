package com.velvalix.frame.diandu.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's evaluation of one group, as submitted to the server: one item per sentence.
 */
public class PlayInfo {
    private String bookId;
    private String chapterId;
    private int groupId;
    private String title;
    private List<PlayItem> items = new ArrayList<>();

    public PlayInfo(String bookId, String chapterId, int groupId, String title) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.groupId = groupId;
        this.title = title;
    }

    public List<PlayItem> getItems() {
        return items;
    }

    public void setItems(List<PlayItem> items) {
        this.items = items;
    }
}
