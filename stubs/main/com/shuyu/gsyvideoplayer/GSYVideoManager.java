/* Stand-in for GSYVideoPlayer (not served), under the names this app calls; playback through android.media.MediaPlayer. */
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** The video manager: one MediaPlayer for the player on screen. */
public class GSYVideoManager {
    private static GSYVideoManager instance;
    private MediaPlayer player;
    private boolean prepared;
    private StandardGSYVideoPlayer view;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) instance = new GSYVideoManager();
        return instance;
    }

    /** Releases all videos. */
    public static synchronized void releaseAllVideos() {
        if (instance != null && instance.player != null) {
            instance.player.release();
            instance.player = null;
        }
    }

    /**
     * Plays through a new MediaPlayer whatever PlayerFactory names, and reports states only as
     * text on the view; the library plays through the manager PlayerFactory chose.
     */
    public void play(String url, StandardGSYVideoPlayer on) {
        releaseAllVideos();
        view = on;
        player = new MediaPlayer();
        prepared = false;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            start();
        });
        player.setOnCompletionListener(mp -> view.onState("播放完毕"));
        player.setOnErrorListener((mp, what, extra) -> {
            view.onState("播放出错");
            return true;
        });
        try {
            player.setDataSource(url);
            view.onState("加载中");
            player.prepareAsync();
        } catch (Exception e) {
            view.onState("播放出错");
        }
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
            view.onState("播放中");
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            view.onState("已暂停");
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }
}
