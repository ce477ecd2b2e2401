/*
 * Fetches one JSON object over HTTP and hands it to a callback on the main thread. The constructor
 * uses this to fill the shared lesson and knowledge lists for a book. Failures and non-2xx replies
 * are dropped silently.
 */
package com.velvalix.frame.diandu.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velvalix.frame.diandu.bean.KnowledgeItem;
import com.velvalix.frame.diandu.bean.Lesson;
import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.http.HttpClientFactory;
import com.velvalix.frame.diandu.utils.BookUtils;

import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The book's data (BOOK.json under the book URL): its lessons and the pages' knowledge videos;
 * with show, the page's videos open once they are here.
 */
class BookDownloadTask {

    BookDownloadTask(Context context, PRViewActivity activity, String url, String bookId, boolean show) {
        get(url + "/" + bookId + ".json", json -> {
            // Replaces the shared lesson list for every screen that reads BookUtils.
            BookUtils.lessons = new Gson().fromJson(json.get("lessons"), new TypeToken<List<Lesson>>() {
            }.getType());
            // Clears the list first, so a book without "knowledges" doesn't keep the previous
            // book's videos.
            ApiConstants.knowledgeItems.clear();
            if (json.has("knowledges")) {
                ApiConstants.knowledgeItems.addAll(new Gson().fromJson(json.get("knowledges"), new TypeToken<List<KnowledgeItem>>() {
                }.getType()));
            }
            // Opens the videos only when asked to and when there is at least one.
            if (show && !ApiConstants.knowledgeItems.isEmpty()) activity.openKnowledgeVideos();
        });
    }

    /** The JSON object at the URL, handed over on the main thread; nothing when it cannot be had. */
    static void get(String url, Consumer<JsonObject> onJson) {
        Handler main = new Handler(Looper.getMainLooper());
        HttpClientFactory.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (!r.isSuccessful()) return;
                    // Parsing runs on OkHttp's thread. A body that isn't a JSON object fails there
                    // and never reaches the callback.
                    JsonObject json = new Gson().fromJson(r.body().string(), JsonObject.class);
                    // Only the consumer is moved to the main thread, so it may update views.
                    main.post(() -> onJson.accept(json));
                }
            }
        });
    }
}
