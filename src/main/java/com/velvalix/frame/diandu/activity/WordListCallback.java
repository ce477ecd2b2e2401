/*
 * Handles the word-catalog response for PracticeWordActivity. A non-null body is stored on the
 * activity and passed to its loaded hook. An empty body takes the failure path, which shows a
 * network toast and closes the activity.
 */
package com.velvalix.frame.diandu.activity;

import android.widget.Toast;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.WordCatalog;
import com.velvalix.frame.diandu.view.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WordListCallback implements Callback<WordCatalog> {
    private final PracticeWordActivity activity;

    WordListCallback(PracticeWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<WordCatalog> call, Response<WordCatalog> response) {
        // Retrofit leaves the body null on a non-2xx reply, so a 404, for example, becomes an
        // IllegalStateException "HTTP 404" and ends the screen like a network failure.
        if (response.body() == null) {
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        activity.wordCatalog = response.body();
        PracticeWordActivity.callOnWordsLoaded(activity, response.body());
    }

    @Override
    public void onFailure(Call<WordCatalog> call, Throwable t) {
        ToastUtil.makeText(activity, activity.getString(R.string.check_network), Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
