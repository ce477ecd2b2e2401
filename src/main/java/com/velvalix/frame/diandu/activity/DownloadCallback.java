/*
 * Writes an OkHttp download to a sibling .part file and renames it onto the target. Only then does
 * it rerun the fetch runnable, so the fetch always finds a complete file.
 */
package com.velvalix.frame.diandu.activity;

import java.io.File;
import java.io.IOException;

import com.velvalix.frame.diandu.utils.FileUtils;
import com.velvalix.frame.io.stream.StreamSource;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Saves a download into its file, then runs the fetch again, which now finds the file and goes on.
 */
class DownloadCallback implements Callback {
    private final Runnable fetch;
    private final File target;

    DownloadCallback(Runnable fetch, File target) {
        this.fetch = fetch;
        this.target = target;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // try-with-resources closes the response and its body stream before the fetch runs again.
        try (Response r = response) {
            if (!r.isSuccessful()) return;
            File part = new File(target.getPath() + ".part");
            FileUtils.copy(new StreamSource(r.body().byteStream()), part);
            // When the rename fails the fetch is skipped, so it never runs against the partial
            // file.
            if (!part.renameTo(target)) return;
        }
        fetch.run();
    }
}
