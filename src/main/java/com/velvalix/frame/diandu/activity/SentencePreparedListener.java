/*
 * Starts the prepared recording, sets playbackStopped and the sentence's favorite flag, and
 * redraws; SentenceCompletionListener clears both when the recording ends. There is no seek, so
 * the recording plays from its start.
 */
package com.velvalix.frame.diandu.activity;

import android.media.MediaPlayer;

import com.velvalix.frame.diandu.bean.EvaluateSentence;

/**
 * Plays the user's recording of a sentence.
 */
class SentencePreparedListener implements MediaPlayer.OnPreparedListener {
    private final EvaluateActivity activity;
    private final EvaluateSentence sentence;

    SentencePreparedListener(EvaluateActivity activity, EvaluateSentence sentence) {
        this.activity = activity;
        this.sentence = sentence;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        activity.playbackStopped = true;
        sentence.setFavorite(true);
        activity.sentenceAdapter.refresh();
    }
}
