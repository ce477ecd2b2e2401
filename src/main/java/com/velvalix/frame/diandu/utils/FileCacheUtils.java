/*
 * Locates files in the app's cache directory and parses a file holding a JSON array into a list of
 * TestListBean.
 */
package com.velvalix.frame.diandu.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvalix.frame.diandu.webview.bean.ListenWorldResult;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Practice results kept in the cache as JSON.
 */
public class FileCacheUtils {

    public static File getCacheFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    public static List<ListenWorldResult.TestListBean> readResults(File file) throws IOException {
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // TestListBean objects rather than maps; the whole file is read as UTF-8 first.
        return new Gson().fromJson(json, new TypeToken<List<ListenWorldResult.TestListBean>>() {
        }.getType());
    }
}
