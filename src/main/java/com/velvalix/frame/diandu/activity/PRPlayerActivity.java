/*
 * Plays a video either from a URL resolved through VideoUrlRequester (type 0) or from the local
 * cache (type 1), and gates playback on Wi-Fi. onCreate registers for EventBus, sets up the player
 * and a network receiver, then plays at once unless the device is on a non-Wi-Fi network with the
 * Wi-Fi tip on. Later network changes arrive on the main thread as WifiChangedEvent and start,
 * resume, pause or close playback. onDestroy undoes both registrations and releases all players.
 */
package com.velvalix.frame.diandu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.velvalix.frame.common.log.AppLog;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.config.APIConfig;
import com.velvalix.frame.diandu.event.WifiChangedEvent;
import com.velvalix.frame.diandu.utils.CommonUtils;
import com.velvalix.frame.diandu.utils.NetworkChangedReceiver;
import com.velvalix.frame.diandu.utils.SpUtils;
import com.velvalix.frame.diandu.utils.UiUtils;
import com.velvalix.frame.diandu.view.PRVideoPlayer;
import com.velvalix.frame.diandu.view.WifiTipDialog;
import com.velvalix.frame.media.crypto.CryptoConfig;
import com.velvalix.frame.media.request.VideoUrlRequester;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PRPlayerActivity extends BaseActivity {

    private int type;
    private String url;
    Context context;
    String title;
    TextView retryText;
    PRVideoPlayer videoPlayer;
    private VideoUrlRequester presenter;
    private NetworkChangedReceiver networkReceiver;
    /**
     * Whether the last network event saw Wi-Fi; it lets the tip dialog appear once per loss of
     * Wi-Fi rather than on every event while off it.
     */
    boolean connected = true;
    /**
     * On a type-1 event, chooses between resuming the player's current video and requesting
     * playback anew; the disconnect branch also pauses only when it is set.
     */
    boolean resumeOnWifi = false;
    OrientationUtils orientationUtils;

    public static void launch(Context context, String title, String url, int type){
        Intent intent = new Intent(context, PRPlayerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * presenter is created in initPlayer, so this must not run before it; the result goes to a
     * PlayUrlCallback holding this activity.
     */
    final void requestPlayUrl(String realUrl) {
        presenter.request(null, realUrl, new PlayUrlCallback(this));
    }

    final void playVideo() {
        // Any type other than 0 or 1 plays nothing.
        switch (type) {
            case 0:
                requestPlayUrl(url);
                break;
            case 1:
                playCachedVideo();
                break;
        }
    }

    private void registerNetworkReceiver() {
        // Listens to Wi-Fi, supplicant and general connectivity broadcasts; the receiver is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        networkReceiver = new NetworkChangedReceiver();
        this.registerReceiver(networkReceiver, filter);
    }

    private void showWifiTipDialog() {
        WifiTipDialog wifiTipDialog = new WifiTipDialog();
        wifiTipDialog.show(getFragmentManager(), "wifiTipDialog");
    }

    /**
     * Must run before playVideo, as it creates presenter. It selects the system player backend,
     * turns orientation following off and disables the player's own Wi-Fi tip, since this activity
     * shows its own dialog. It also hides the fullscreen button while still wiring its click.
     */
    private void initPlayer() {
        CryptoConfig.key = "<SECRET_KEY>";
        presenter = new VideoUrlRequester();
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        orientationUtils = new OrientationUtils(this, videoPlayer);
        orientationUtils.setEnable(false);
        videoPlayer.setNeedShowWifiTip(false);

        videoPlayer.getFullscreenButton().setOnClickListener(new FullscreenClickListener(this));
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(new PlayerBackClickListener(this));
    }

    private void playCachedVideo() {
        new CachedVideoTask(this, context, APIConfig.getCachePath(), url);
    }

    @Override
    public void onBackPressed() {
        // In landscape, the back key leaves fullscreen through the fullscreen button instead of
        // closing the activity.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // The player's callbacks are cleared before the activity goes away.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_simple_player);

        videoPlayer = findViewById(R.id.video_player);
        retryText = findViewById(R.id.tv_retry);

        initPlayer();
        context = this;
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type", 0);
        registerNetworkReceiver();

        // 非 wifi 网络且开启了流量提示时不自动播放
        if (!UiUtils.isNetworkAvailable(this) || CommonUtils.isWifiConnected(this)
                || !SpUtils.getBoolean(this, "pref_show_wifi_tip", true)) {
            // Otherwise playback waits for a type-1 WifiChangedEvent.
            playVideo();
        }

        retryText.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(networkReceiver);
        EventBus.getDefault().unregister(this);
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifiChanged(WifiChangedEvent event) {
        // Type 1 starts or resumes playback and type 2 closes the screen. Any other type is
        // treated as a connectivity change and checked against Wi-Fi.
        if (event.getType() == 1) {
            if (resumeOnWifi) {
                videoPlayer.getGSYVideoManager().start();
            } else {
                playVideo();
            }
        } else if (event.getType() == 2) {
            finish();
        } else {
            if (CommonUtils.isWifiConnected(this)) {
                connected = true;
                AppLog.info("NetworkChangedReceiver", "__连接了");
            } else { // 已经断开
                AppLog.info("NetworkChangedReceiver", "__断开了");
                // The dialog shows only on the change from Wi-Fi to no Wi-Fi, and only with the
                // tip preference on (default true). Example: two disconnect events in a row show
                // it once, because the first sets connected to false.
                if (SpUtils
                        .getBoolean(this, "pref_show_wifi_tip",
                                true) && connected)
                {
                    showWifiTipDialog();
                    if (resumeOnWifi) {
                        videoPlayer.getGSYVideoManager().pause();
                    }
                }
                connected = false;
            }
        }
    }
}
