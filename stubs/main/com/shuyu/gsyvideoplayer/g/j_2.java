/* Stand-in for GSYVideoPlayer (not served), under the names this app calls; playback through android.media.MediaPlayer. */
package com.shuyu.gsyvideoplayer.g;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** The orientation helper: the screen type follows the activity's orientation. */
public class j_2 {
    private final Activity activity;
    private boolean enabled = true;

    public j_2(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
    }

    /** Whether turning the device turns the video. */
    public void a(boolean enable) {
        enabled = enable;
    }

    /** The screen type: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE (0) in full screen, else portrait (1). */
    public int c() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /** Into full screen (landscape), or back out. */
    public void resolveByClick() {
        activity.setRequestedOrientation(c() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** Stops listening to the device's turns. */
    public void d() {
        enabled = false;
    }
}
