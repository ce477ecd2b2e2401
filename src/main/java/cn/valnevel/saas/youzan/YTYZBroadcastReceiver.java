package cn.valnevel.saas.youzan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Relays a native login request (notifyRequestYZLogin) to JavaScript through the module.
 */
class YTYZBroadcastReceiver extends BroadcastReceiver {
    private final YTYZWebViewManager manager;

    YTYZBroadcastReceiver(YTYZWebViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.requestYZLogin();
    }
}
