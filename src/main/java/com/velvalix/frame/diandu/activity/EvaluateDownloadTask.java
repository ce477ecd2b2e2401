package com.velvalix.frame.diandu.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvalix.frame.diandu.bean.Sentence;
import com.velvalix.frame.diandu.config.ApiConstants;

import java.util.List;

/**
 * A math book's practice sentences (BOOK_evaluate.json under the book URL); with show, the
 * practice starts once they are here.
 */
class EvaluateDownloadTask {

    EvaluateDownloadTask(Context context, PRViewActivity activity, String url, String bookId, boolean show) {
        BookDownloadTask.get(url + "/" + bookId + "_evaluate.json", json -> {
            ApiConstants.sentences = new Gson().fromJson(json.get("sentences"), new TypeToken<List<Sentence>>() {
            }.getType());
            if (show && ApiConstants.sentences != null && !ApiConstants.sentences.isEmpty()) activity.playSentence(false);
        });
    }
}
