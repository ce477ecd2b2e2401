package com.velvalix.frame.diandu.webview.bean;

import com.velvalix.frame.common.log.AppLog;

/**
 * Records an evaluation error with the recording it concerns.
 */
public class ErrorReporter {

    public static void report(String code, String description, String path) {
        AppLog.info("ErrorReporter", code + " " + description + " " + path);
    }
}
