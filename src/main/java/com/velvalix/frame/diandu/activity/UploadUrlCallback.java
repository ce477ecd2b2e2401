package com.velvalix.frame.diandu.activity;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the upload URL the server gave ({"url": ...}) to the share screen; none on failure.
 */
class UploadUrlCallback implements Callback<JsonObject> {
    private final ShareActivity activity;

    UploadUrlCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject body = response.body();
        activity.uploadAudio(body != null && body.has("url") ? body.get("url").getAsString() : null);
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        activity.uploadAudio(null);
    }
}
