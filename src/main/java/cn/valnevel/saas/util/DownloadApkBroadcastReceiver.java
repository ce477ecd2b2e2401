/*
 * Waits for the system's download-complete broadcast and reacts only to the one download it was
 * built for. When that download finishes, it asks AppUtils whether the download succeeded and
 * reports a DownloadManager status code to the React Native callback.
 */
package cn.valnevel.saas.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.Callback;

public class DownloadApkBroadcastReceiver extends BroadcastReceiver {

    /**
     * The id that DownloadManager returned when the download was queued; broadcasts for other
     * downloads are ignored.
     */
    private long downloadId;
    private Callback callback;
    private Context context;

    public DownloadApkBroadcastReceiver(long downloadId, Callback callback, Context context) {
        this.downloadId = downloadId;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            long downloadApkId = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
            // DownloadManager broadcasts completion for every download in the app, so comparing
            // ids keeps other downloads from firing this callback.
            if (downloadApkId == downloadId) {
                boolean result = AppUtils.checkDownloadResult(this.context, downloadId);
                // The callback gets STATUS_SUCCESSFUL or STATUS_FAILED rather than a boolean, so
                // the JavaScript side can compare it with DownloadManager's status values.
                this.callback.invoke(result ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
            }
        }
    }
}
