/*
 * Runs PracticeWordActivity.callPlayUri off the UI thread with the given URI; an IOException from
 * it is only printed, and then the thread ends.
 */
package com.velvalix.frame.diandu.activity;

import android.net.Uri;

import java.io.IOException;

/**
 * Streams the word's audio from its URL.
 */
class UriPlayThread extends Thread {
    private final PracticeWordActivity activity;
    private final Uri uri;

    UriPlayThread(PracticeWordActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            PracticeWordActivity.callPlayUri(activity, uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
