/*
 * One sentence's result within a PlayInfo. The id and audio URL are set at construction, and the
 * score, clip lengths and heard words are set afterwards. The no-argument constructor leaves every
 * field null or 0.
 */
package com.velvalix.frame.diandu.bean;

import java.util.List;

/**
 * One sentence's evaluation: its score, clip lengths in seconds and the words heard.
 */
public class PlayItem {
    private String sentenceId;
    private String audioUrl;
    private int score;
    private List<Integer> durations;
    private List<String> words;

    public PlayItem() {
    }

    public PlayItem(String sentenceId, String audioUrl) {
        this.sentenceId = sentenceId;
        this.audioUrl = audioUrl;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setDurations(List<Integer> durations) {
        this.durations = durations;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }
}
