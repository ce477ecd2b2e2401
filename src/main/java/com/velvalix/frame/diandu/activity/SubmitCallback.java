/*
 * Logs the outcome of ShareActivity's play-info submission: the HTTP code on a response, the
 * throwable on failure. It does nothing else, so neither result holds up the uploads.
 */
package com.velvalix.frame.diandu.activity;

import com.velvalix.frame.common.log.AppLog;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The play info was submitted; the uploads go on either way.
 */
class SubmitCallback implements Callback<JsonObject> {
    private final ShareActivity activity;

    SubmitCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Retrofit delivers any HTTP code here, error codes included; only transport failures
        // reach onFailure.
        AppLog.info("ShareActivity", "play info submitted: " + response.code());
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        AppLog.info("ShareActivity", "play info not submitted: " + t);
    }
}
