/* Stand-in for GSYVideoPlayer (not served), under the names this app calls; playback through android.media.MediaPlayer. */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** The orientation helper: the screen type follows the activity's orientation. */
public class OrientationUtils {
    private final Activity activity;
    private boolean enabled = true;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
    }

    /** Whether turning the device turns the video. */
    public void setEnable(boolean enable) {
        enabled = enable;
    }

    /** The screen type: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE (0) in full screen, else portrait (1). */
    public int getScreenType() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /** Into full screen (landscape), or back out. */
    public void resolveByClick() {
        activity.setRequestedOrientation(getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** Stops listening to the device's turns. */
    public void releaseListener() {
        enabled = false;
    }
}
