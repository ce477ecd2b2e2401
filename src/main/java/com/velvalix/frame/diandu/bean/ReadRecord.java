package com.velvalix.frame.diandu.bean;

/**
 * For the host app: how long a book was read, and where the reader stopped.
 */
public class ReadRecord {
    public int pageIndex;
    public String bookTitle;
    public String chapterName;
    public int duration;
}
