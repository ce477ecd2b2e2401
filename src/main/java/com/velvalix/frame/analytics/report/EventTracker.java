package com.velvalix.frame.analytics.report;

import com.velvalix.frame.common.log.AppLog;

/**
 * The SDK's usage events: an event id with its parameters, written to the log.
 */
public class EventTracker {

    public static void onEvent(String id, String... params) {
        AppLog.info("EventTracker", id + " " + String.join(",", params));
    }
}
