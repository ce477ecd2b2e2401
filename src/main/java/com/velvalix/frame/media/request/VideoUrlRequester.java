/*
 * Asks the server, at the base URL plus /video/playurl with the video's URL as a query parameter,
 * where that video plays from. OkHttp runs the call off the main thread; failures, error statuses
 * and play URLs are posted through a main-looper handler, so the callback runs on the main thread.
 */
package com.velvalix.frame.media.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvalix.frame.diandu.http.HttpClientFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the server where a video plays from ({"url": ...}); the callback hears on the main thread.
 */
public class VideoUrlRequester {

    public interface Callback {
        void onPlayUrl(String playUrl);

        void onError(String message);
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    /** tag: the caller's, not sent. */
    public void request(Object tag, String videoUrl, Callback callback) {
        // HttpUrl encodes the video URL as one query value, so its own & and ? stay inside it.
        HttpUrl url = HttpUrl.get(HttpClientFactory.getBaseUrl() + "/video/playurl").newBuilder()
                .addQueryParameter("url", videoUrl).build();
        HttpClientFactory.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read before the status check, so an error response's body is consumed too.
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    // Any status outside 200 to 299 reports "HTTP" and the code, such as "HTTP
                    // 404".
                    main.post(() -> callback.onError("HTTP " + response.code()));
                    return;
                }
                JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                main.post(() -> callback.onPlayUrl(json.get("url").getAsString()));
            }
        });
    }
}
