/*
 * Handles the result of a video URL request for PRPlayerActivity. On success it hides the retry
 * text, then sets up and starts the player; on error it shows the retry text.
 */
package com.velvalix.frame.diandu.activity;

import android.view.View;

import com.velvalix.frame.media.request.VideoUrlRequester;

/**
 * Plays the video from the URL the server gave; without one, retry is offered.
 */
class PlayUrlCallback implements VideoUrlRequester.Callback {
    private final PRPlayerActivity activity;

    PlayUrlCallback(PRPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayUrl(String playUrl) {
        activity.retryText.setVisibility(View.GONE);
        activity.videoPlayer.setUp(playUrl, true, activity.title);
        activity.videoPlayer.startPlayVideo();
        // Set only after playback has started; the error path leaves it unchanged.
        activity.resumeOnWifi = true;
    }

    @Override
    public void onError(String message) {
        activity.retryText.setVisibility(View.VISIBLE);
    }
}
