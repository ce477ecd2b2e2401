/*
 * Passes SentenceAdapter's button callbacks on to EvaluateActivity. The original clip goes to
 * playOnline. A recording is looked up in AudioCacheManager by the sentence's audio URL and played
 * from its local path.
 */
package com.velvalix.frame.diandu.activity;

import com.velvalix.frame.diandu.adapter.SentenceAdapter;
import com.velvalix.frame.diandu.bean.EvaluateSentence;
import com.velvalix.frame.diandu.cache.AudioCacheManager;

import java.io.File;
import java.util.List;

/**
 * A sentence page's buttons: its clip, or the user's recording of it.
 */
class SentenceClickListener implements SentenceAdapter.OnSentenceClickListener {
    private final EvaluateActivity activity;
    private final List<EvaluateSentence> sentences;
    private final SentenceAdapter adapter;

    SentenceClickListener(EvaluateActivity activity, List<EvaluateSentence> sentences, SentenceAdapter adapter) {
        this.activity = activity;
        this.sentences = sentences;
        this.adapter = adapter;
    }

    @Override
    public void onPlayOriginal(int position) {
        activity.playOnline(position);
    }

    @Override
    public void onPlayRecord(int position) {
        EvaluateSentence sentence = sentences.get(position);
        String path = AudioCacheManager.getInstance().get(sentence.getAudioUrl());
        // Plays only when the cache holds a path and that file still exists; otherwise the tap
        // does nothing and shows no message.
        if (path != null && new File(path).exists()) {
            activity.playSentence(path, sentence);
            adapter.refresh();
        }
    }
}
