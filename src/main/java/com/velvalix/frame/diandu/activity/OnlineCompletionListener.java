/*
 * When the online clip player finishes, it is reset and the sentence at the stored position is no
 * longer selected.
 */
package com.velvalix.frame.diandu.activity;

import android.media.MediaPlayer;

/**
 * The audio ran out before the clip's end.
 */
class OnlineCompletionListener implements MediaPlayer.OnCompletionListener {
    private final EvaluateActivity activity;
    private final int position;

    OnlineCompletionListener(EvaluateActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
        // Clearing this flag stops EvaluateHandler's poll from resetting the player again.
        activity.filePlaybackStopped = false;
        activity.sentences.get(position).setSelected(false);
        activity.sentenceAdapter.refresh();
    }
}
