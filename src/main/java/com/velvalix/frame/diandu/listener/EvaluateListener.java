package com.velvalix.frame.diandu.listener;

import com.velvalix.frame.diandu.bean.VoiceTestItem;

/**
 * What a voice test reports: an item to read now, its score, the end.
 */
public interface EvaluateListener {
    void onItemStart(int index, VoiceTestItem item);

    void onItemResult(int index, VoiceTestItem item);

    void onFinish();
}
