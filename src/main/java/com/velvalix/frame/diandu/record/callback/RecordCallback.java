package com.velvalix.frame.diandu.record.callback;

/**
 * What a recording reports while it runs and when it is done.
 */
public interface RecordCallback {
    void onRecordResult(String filePath);

    void onVolumeChanged(float v);

    /** The volume, 0 to 30. */
    void onVolume(int volume);
}
