/*
 * Turns every broadcast it receives into a WifiChangedEvent on the default EventBus, without
 * reading the intent.
 */
package com.velvalix.frame.diandu.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvalix.frame.diandu.event.WifiChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the player screen that the network changed.
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast posts the same value, so subscribers learn nothing of the new state from
        // the event.
        EventBus.getDefault().post(new WifiChangedEvent(0));
    }
}
