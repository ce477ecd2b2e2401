package com.velvalix.frame.diandu.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import com.velvalix.frame.diandu.config.ApiConstants;

/**
 * Plays a segment of an audio file (start to end, ms) at the reader's speed, and says when it
 * plays, pauses and ends.
 */
public class AudioPlayer {

    public interface Listener {
        void onPlaying(boolean playing);

        void onSegmentEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = this::poll;
    private MediaPlayer player;
    private Listener listener;
    private int endMs;
    /** Set by pause: only then may resume start the player (not while it is still preparing). */
    private boolean paused;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void play(String url, int startMs, int endMs) {
        stop();
        this.endMs = endMs;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            try {
                mp.setPlaybackParams(new PlaybackParams().setSpeed(ApiConstants.playSpeed));
            } catch (RuntimeException e) {
                // the speed stays 1 where the device cannot change it
            }
            mp.seekTo(startMs);
            mp.start();
            if (listener != null) listener.onPlaying(true);
            handler.postDelayed(poll, 100);
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            stop();
        }
    }

    private void poll() {
        if (player == null || !player.isPlaying()) return;
        if (player.getCurrentPosition() < endMs) {
            handler.postDelayed(poll, 100);
        } else {
            stop();
            if (listener != null) listener.onSegmentEnd();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            paused = true;
            if (listener != null) listener.onPlaying(false);
        }
    }

    /** Plays on from where pause left it. */
    public void resume() {
        if (!paused) return;
        paused = false;
        player.start();
        if (listener != null) listener.onPlaying(true);
        handler.postDelayed(poll, 100);
    }

    public void stop() {
        handler.removeCallbacks(poll);
        paused = false;
        if (player != null) {
            player.release();
            player = null;
            if (listener != null) listener.onPlaying(false);
        }
    }
}
