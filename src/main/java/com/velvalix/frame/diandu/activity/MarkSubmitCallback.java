/*
 * After a successful mark submission, copies each submitted mark's flag onto every catalog word
 * with the same id, keeping the local words in step with the server.
 */
package com.velvalix.frame.diandu.activity;

import com.google.gson.JsonObject;
import com.velvalix.frame.diandu.bean.MarkRecord;
import com.velvalix.frame.diandu.bean.SpellSubmit;
import com.velvalix.frame.diandu.bean.WordItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The server kept the marks: the words take them, so the next tap toggles again.
 */
class MarkSubmitCallback implements Callback<JsonObject> {
    private final PracticeWordActivity activity;
    private final SpellSubmit submit;

    MarkSubmitCallback(PracticeWordActivity activity, SpellSubmit submit) {
        this.activity = activity;
        this.submit = submit;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // An error status or a failed call leaves the local flags unchanged.
        if (!response.isSuccessful()) return;
        // The nested scan costs marks times words. A mark whose id matches no word is ignored, and
        // if two marks share an id, the later mark's flag wins.
        for (MarkRecord mark : submit.getMark_datas()) {
            for (WordItem word : activity.wordCatalog.getWords()) {
                if (word.getId().equals(mark.getWord_id())) word.setFlag_mark(mark.getFlag());
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
    }
}
