/*
 * When the word audio finishes, unselects PracticeWordActivity's play icon, undoing the selected
 * state PlayerPreparedListener set at start.
 */
package com.velvalix.frame.diandu.activity;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    private final PracticeWordActivity activity;

    PlayerCompletionListener(PracticeWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.playIcon.setSelected(false);
    }
}
