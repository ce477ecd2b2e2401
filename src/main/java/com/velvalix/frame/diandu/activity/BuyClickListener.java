/*
 * Sends a buy request for the current book to subscribers on the default EventBus, carrying the
 * reason the buy dialog gave.
 */
package com.velvalix.frame.diandu.activity;

import android.content.DialogInterface;

import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.event.PlayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * To the host app's store: a PlayEvent(8) for the book, with what the user wanted.
 */
class BuyClickListener implements DialogInterface.OnClickListener {
    private final PRViewActivity activity;
    private final String source;

    BuyClickListener(PRViewActivity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlayEvent event = new PlayEvent(8);
        event.bookId = ApiConstants.bookId;
        // The text carries the source the dialog was shown with, such as "read" or "continuous".
        event.text = source;
        // The activity travels with the event as its listener.
        event.listener = activity;
        EventBus.getDefault().post(event);
    }
}
