package com.velvalix.frame.diandu.activity;

import com.google.gson.JsonObject;
import com.velvalix.frame.common.log.AppLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answers were submitted. A submission on leaving (exitEnable, not the automatic one after
 * the last word, whose result dialog stays) then closes the practice with its answers.
 */
class SpellSubmitCallback implements Callback<JsonObject> {
    private final PracticeWordActivity activity;
    private final boolean leave;

    SpellSubmitCallback(PracticeWordActivity activity, boolean autoSubmit, boolean playResultAudio, boolean hasFinished, boolean exitEnable) {
        this.activity = activity;
        this.leave = exitEnable && !autoSubmit;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        AppLog.info("PracticeWordActivity", "answers submitted: " + response.code());
        if (leave) activity.finishWithResults();
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        AppLog.info("PracticeWordActivity", "answers not submitted: " + t);
        if (leave) activity.finishWithResults();
    }
}
