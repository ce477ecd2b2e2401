package com.velvalix.frame.diandu.activity;

import android.media.MediaPlayer;

/**
 * The word's audio plays; the play icon shows it.
 */
class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    private final PracticeWordActivity activity;

    PlayerPreparedListener(PracticeWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        activity.playIcon.setSelected(true);
    }
}
