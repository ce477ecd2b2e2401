package com.velvalix.frame.diandu.activity;

import android.content.Context;

import com.velvalix.frame.diandu.http.HttpClientFactory;
import com.velvalix.frame.diandu.utils.FileNameUtils;

import java.io.File;

import okhttp3.Request;

/**
 * Downloads a sentence's audio into the cache under its last URL segment, the name the players
 * look for; the fetch runs again when it is there.
 */
class DownloadTask {

    DownloadTask(Runnable fetch, Context context, String token, String url) {
        File target = new File(context.getCacheDir(), FileNameUtils.getFileName(url));
        Request.Builder request = new Request.Builder().url(url);
        if (token != null) {
            request.header("token", token);
        }
        HttpClientFactory.getClient().newCall(request.build()).enqueue(new DownloadCallback(fetch, target));
    }
}
