/* Stand-in for GSYVideoPlayer (not served), under the names this app calls; playback through android.media.MediaPlayer. */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/** The player view: back and full-screen buttons, the title and the playing state. */
public class StandardGSYVideoPlayer extends LinearLayout {
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private final TextView titleView;
    private final TextView stateView;
    private String url;
    private boolean needShowWifiTip = true;
    private boolean touchWidget;
    private Object callBack;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        titleView = new TextView(context);
        stateView = new TextView(context);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(backButton);
        addView(titleView);
        addView(stateView);
        addView(fullscreenButton);
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * Stored but never read, so no tip appears on a mobile network, unlike the library.
     */
    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        this.needShowWifiTip = needShowWifiTip;
    }

    /**
     * Stored only; the library's touch gestures for progress, volume and brightness are absent
     * here.
     */
    public void setIsTouchWiget(boolean touchWidget) {
        this.touchWidget = touchWidget;
    }

    public void setVideoAllCallBack(Object callBack) {
        this.callBack = callBack;
    }

    /**
     * cacheWithPlay is ignored, so nothing is cached while playing, unlike the library.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleView.setText(title);
        return true;
    }

    public void startPlayVideo() {
        GSYVideoManager.instance().play(url, this);
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /** On the activity's pause. */
    public void onVideoPause() {
        GSYVideoManager.instance().pause();
    }

    /** On the activity's resume. */
    public void onVideoResume() {
        GSYVideoManager.instance().start();
    }

    public void onState(String state) {
        stateView.setText(state);
    }
}
