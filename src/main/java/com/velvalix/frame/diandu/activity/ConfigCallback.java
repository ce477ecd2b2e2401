/*
 * Reads the server's config response and sets EvaluateActivity's share button from its boolean
 * share field; a failed call changes nothing.
 */
package com.velvalix.frame.diandu.activity;

import android.view.View;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The server's share setting: {"share": true} shows the share button, false hides it.
 */
class ConfigCallback implements Callback<JsonObject> {
    private final EvaluateActivity activity;

    ConfigCallback(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject body = response.body();
        // A missing body or share key leaves the button's visibility as it was.
        if (body != null && body.has("share")) {
            activity.shareButton.setVisibility(body.get("share").getAsBoolean() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
    }
}
