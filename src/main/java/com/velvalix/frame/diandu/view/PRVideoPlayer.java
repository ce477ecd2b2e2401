/*
 * Adds nothing to StandardGSYVideoPlayer; its only constructor is the one XML inflation calls.
 */
package com.velvalix.frame.diandu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The SDK's video player.
 */
public class PRVideoPlayer extends StandardGSYVideoPlayer {

    public PRVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
