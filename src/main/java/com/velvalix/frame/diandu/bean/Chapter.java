package com.velvalix.frame.diandu.bean;

/**
 * A chapter of a book and the page it starts on (0 the first).
 */
public class Chapter {
    private String chapterId;
    private String chapterName;
    private int page;

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getPage() {
        return page;
    }
}
