/*
 * Dismisses the dialog it is attached to, whatever button is pressed.
 */
package com.velvalix.frame.diandu.activity;

import android.app.Activity;
import android.content.DialogInterface;

public class CancelPermissionListener implements DialogInterface.OnClickListener {
    public CancelPermissionListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
