package com.velvalix.frame.diandu.bean;

/**
 * A lesson's pages (from page to endPage) and its audio.
 */
public class Lesson {
    int page;
    int endPage;
    private String audioUrl;

    public String getAudioUrl() {
        return audioUrl;
    }

    public boolean contains(int index) {
        return index >= page && index <= endPage;
    }
}
