package com.velvalix.frame.diandu.bean;

/**
 * One text of a voice test: being read (recording), then its score (0 to 100; -1 not yet).
 */
public class VoiceTestItem {
    private final String text;
    private int score = -1;
    private boolean recording;

    public VoiceTestItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }
}
