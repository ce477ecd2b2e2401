package com.velvalix.frame.diandu.activity;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The group data has arrived: the intro's Start may go on, with the share permission it gives.
 */
class GroupDataCallback implements Callback<JsonObject> {
    private final GuideReadActivity activity;

    GroupDataCallback(GuideReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject body = response.body();
        if (body == null) return;
        if (body.has("isCanSharePermission")) {
            activity.canSharePermission = body.get("isCanSharePermission").getAsString();
        }
        activity.ready = true;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
    }
}
