/* Stand-in for GSYVideoPlayer (not served), under the names this app calls; playback through android.media.MediaPlayer. */
package com.shuyu.gsyvideoplayer.player;

/** The system player manager: android.media.MediaPlayer. */
public class SystemPlayerManager {
}
