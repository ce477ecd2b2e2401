package cn.valnevel.saas.youzan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the shop screen once JavaScript has synced a new login, so the page is opened afresh.
 */
class YouzanFinishReceiver extends BroadcastReceiver {
    private final Activity activity;

    YouzanFinishReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
