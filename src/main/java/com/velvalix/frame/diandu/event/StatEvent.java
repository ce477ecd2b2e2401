package com.velvalix.frame.diandu.event;

import java.util.Map;

/**
 * For the host app: a usage statistic with its parameters.
 */
public class StatEvent {
    public final String id;
    private Map<String, String> params;

    public StatEvent(String id) {
        this.id = id;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
