/*
 * Dialog shown off wifi, warning that playing on uses mobile data; either button posts a
 * WifiChangedEvent on the default EventBus and the dialog closes, leaving the response to
 * subscribers.
 */
package com.velvalix.frame.diandu.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velvalix.frame.diandu.event.WifiChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Not on wifi: play on over mobile data, or leave.
 */
public class WifiTipDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button posts code 1, the negative code 2.
        return new AlertDialog.Builder(getActivity())
                .setMessage("当前不是wifi网络，继续播放将使用移动数据")
                .setPositiveButton("继续播放", (d, w) -> EventBus.getDefault().post(new WifiChangedEvent(1)))
                .setNegativeButton("退出", (d, w) -> EventBus.getDefault().post(new WifiChangedEvent(2)))
                .create();
    }
}
