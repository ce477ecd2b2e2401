/* Stand-in for GSYVideoPlayer (not served), under the names this app calls; playback through android.media.MediaPlayer. */
package com.shuyu.gsyvideoplayer.player;

/** The player factory: which player manager plays. */
public class PlayerFactory {
    private static Class<?> manager = SystemPlayerManager.class;

    public static void setPlayManager(Class<?> playManager) {
        manager = playManager;
    }
}
