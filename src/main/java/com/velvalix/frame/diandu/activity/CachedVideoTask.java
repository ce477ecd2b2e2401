package com.velvalix.frame.diandu.activity;

import android.content.Context;

import com.velvalix.frame.diandu.utils.FileNameUtils;

import java.io.File;

/**
 * Plays a downloaded video: the file named as the URL's last segment in the cache folder; a
 * missing one is reported like a failed request.
 */
class CachedVideoTask {

    CachedVideoTask(PRPlayerActivity activity, Context context, String cachePath, String url) {
        PlayUrlCallback callback = new PlayUrlCallback(activity);
        File file = new File(cachePath, FileNameUtils.getFileName(url));
        if (file.isFile()) {
            callback.onPlayUrl(file.getPath());
        } else {
            callback.onError("not downloaded: " + file);
        }
    }
}
