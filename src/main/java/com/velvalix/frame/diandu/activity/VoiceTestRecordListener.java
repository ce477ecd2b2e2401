/*
 * Keeps ReadVoiceTestActivity's item list and adapter in step with evaluation callbacks: a started
 * item is appended to the activity's items, and both start and result events rebind the whole list
 * so its rows redraw.
 */
package com.velvalix.frame.diandu.activity;

import com.velvalix.frame.diandu.bean.VoiceTestItem;
import com.velvalix.frame.diandu.listener.EvaluateListener;

/**
 * Lists the voice test's items as they come up, with their scores.
 */
class VoiceTestRecordListener implements EvaluateListener {
    private final ReadVoiceTestActivity activity;

    VoiceTestRecordListener(ReadVoiceTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemStart(int index, VoiceTestItem item) {
        // The contains check keeps an item from being added twice if it starts again.
        if (!activity.items.contains(item)) activity.items.add(item);
        activity.adapter.setData(activity.items);
    }

    @Override
    public void onItemResult(int index, VoiceTestItem item) {
        activity.adapter.setData(activity.items);
    }

    @Override
    public void onFinish() {
    }
}
