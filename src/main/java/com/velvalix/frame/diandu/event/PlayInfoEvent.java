package com.velvalix.frame.diandu.event;

/**
 * A screen's evaluation results as JSON, for the host app to keep.
 */
public class PlayInfoEvent {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
