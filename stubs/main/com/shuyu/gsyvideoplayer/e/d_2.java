/* Stand-in for GSYVideoPlayer (not served), under the names this app calls; playback through android.media.MediaPlayer. */
package com.shuyu.gsyvideoplayer.e;

/** The player factory: which player manager plays. */
public class d_2 {
    private static Class<?> manager = e_2.class;

    public static void a(Class<?> playManager) {
        manager = playManager;
    }
}
