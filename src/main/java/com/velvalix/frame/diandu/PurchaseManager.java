/*
 * Keeps bought book ids in memory and fetches a book's chapter list over HTTP. Callbacks arrive on
 * the main thread.
 */
package com.velvalix.frame.diandu;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvalix.frame.diandu.bean.Chapter;
import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.http.HttpClientFactory;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A book's chapters, and the books bought (the host app records a purchase once its store has
 * taken it).
 */
public class PurchaseManager {

    /**
     * Called on the main thread in every case, so implementations may touch views directly.
     */
    public interface ChapterCallback {
        /** Null when they could not be had. */
        void onChapters(List<Chapter> chapters);
    }

    private static final PurchaseManager INSTANCE = new PurchaseManager();
    /**
     * The list lives only in memory and starts empty each time the process starts. Access to it is
     * synchronized because callers may come from any thread.
     */
    private final Set<String> purchased = new HashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static PurchaseManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isPurchased(String bookId) {
        return purchased.contains(bookId);
    }

    public synchronized void recordPurchase(String bookId) {
        purchased.add(bookId);
    }

    public void loadChapters(String bookId, ChapterCallback callback) {
        // The URL is the book URL, then the book id, then "/chapters".
        Request request = new Request.Builder().url(ApiConstants.getBookUrl() + "/" + bookId + "/chapters").build();
        HttpClientFactory.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports null and never throws to the caller.
                main.post(() -> callback.onChapters(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Try-with-resources closes the response body even when parsing throws.
                try (Response r = response) {
                    // A non-2xx status yields null. A successful body is parsed as a JSON array of
                    // Chapter.
                    List<Chapter> chapters = r.isSuccessful() ? new Gson().fromJson(r.body().string(),
                            new TypeToken<List<Chapter>>() {
                            }.getType()) : null;
                    // Parsing runs on OkHttp's thread. Only the callback is moved to the main
                    // thread.
                    main.post(() -> callback.onChapters(chapters));
                }
            }
        });
    }
}
