package cn.valnevel.saas.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

public class AppUtils {

    /** The preferences the host app keeps its settings in, such as "startPageImgPath". */
    static final String PREFS = "saas";

    /**
     * True when DownloadManager reports the download as successful.
     */
    public static boolean checkDownloadResult(Context context, long downloadId) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        }
    }

    public static String getStoredString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * The device code the host app stored; throws when none is stored.
     */
    public static Integer getDeviceCode(Context context) {
        return Integer.valueOf(getStoredString(context, "deviceCode"));
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
