/*
 * When a user recording finishes, resets the player, clears playbackStopped and the sentence's
 * favorite flag, and redraws, undoing what SentencePreparedListener set at start.
 */
package com.velvalix.frame.diandu.activity;

import android.media.MediaPlayer;

import com.velvalix.frame.diandu.bean.EvaluateSentence;

class SentenceCompletionListener implements MediaPlayer.OnCompletionListener {
    private final EvaluateActivity activity;
    private final EvaluateSentence sentence;

    SentenceCompletionListener(EvaluateActivity activity, EvaluateSentence sentence) {
        this.activity = activity;
        this.sentence = sentence;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // reset returns the player to its idle state so it can take a new source.
        mp.reset();
        activity.playbackStopped = false;
        sentence.setFavorite(false);
        activity.sentenceAdapter.refresh();
    }
}
