/*
 * Downloads the book's sentence JSON on an OkHttp thread and parses it there. It then posts to the
 * main thread to fill ApiConstants.sentences, rebuild evaluateGroups and BookUtils.groupPages, and
 * refresh the reader. The body must hold a sentences array and a groups array in which every item
 * carries an int page.
 */
package com.velvalix.frame.diandu.activity;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.bean.Sentence;
import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.utils.BookUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The book's sentences (the pages' areas to tap) and evaluation groups (each with its page);
 * with show, the page's evaluation opens once they are here.
 */
class SentenceJsonCallback implements Callback {
    private final PRViewActivity activity;
    private final boolean show;
    /**
     * Main-looper handler, because OkHttp calls back off the UI thread and the lists filled below
     * feed the views.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    SentenceJsonCallback(PRViewActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        JsonObject json;
        // Parsing happens inside the try block, because the body can be read only while the
        // response is still open.
        try (Response r = response) {
            if (!r.isSuccessful()) return;
            json = new Gson().fromJson(r.body().string(), JsonObject.class);
        }
        main.post(() -> {
            ApiConstants.sentences = new Gson().fromJson(json.get("sentences"), new TypeToken<List<Sentence>>() {
            }.getType());
            // Both collections are cleared before they are filled, so a second load replaces the
            // groups rather than duplicating them.
            activity.evaluateGroups.clear();
            BookUtils.groupPages.clear();
            for (JsonElement element : json.getAsJsonArray("groups")) {
                EvaluateGroup group = new Gson().fromJson(element, EvaluateGroup.class);
                BookUtils.groupPages.put(group, element.getAsJsonObject().get("page").getAsInt());
                activity.evaluateGroups.add(group);
            }
            activity.refreshPages();
            if (show && !activity.evaluateGroups.isEmpty()) activity.submitTest(true);
        });
    }
}
