package com.velvalix.frame.diandu.activity;

import android.media.MediaPlayer;

/**
 * Plays a sentence's clip from its start; the handler stops it at its end.
 */
class OnlinePreparedListener implements MediaPlayer.OnPreparedListener {
    private final EvaluateActivity activity;
    private final int position;

    OnlinePreparedListener(EvaluateActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.seekTo(activity.startMs);
        mp.start();
        activity.filePlaybackStopped = true;
        activity.sentences.get(position).setSelected(true);
        activity.sentenceAdapter.refresh();
    }
}
