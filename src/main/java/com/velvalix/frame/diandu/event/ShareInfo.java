/*
 * A mutable carrier with a plain getter and setter for each field. Nothing is checked or derived:
 * unset strings stay null and fromPcbg is false until set.
 */
package com.velvalix.frame.diandu.event;

/**
 * What the share screen gets: the group and play info as JSON, and the share text.
 */
public class ShareInfo {
    private String sentence;
    private String playInfo;
    private String shareStr;
    private boolean fromPcbg;

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(String playInfo) {
        this.playInfo = playInfo;
    }

    public String getShareStr() {
        return shareStr;
    }

    public void setShareStr(String shareStr) {
        this.shareStr = shareStr;
    }

    public boolean isFromPcbg() {
        return fromPcbg;
    }

    public void setFromPcbg(boolean fromPcbg) {
        this.fromPcbg = fromPcbg;
    }
}
