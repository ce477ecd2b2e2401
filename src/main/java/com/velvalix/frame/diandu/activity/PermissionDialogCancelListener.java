/*
 * Dismisses a permission dialog when it is cancelled; the Activity argument is accepted but not
 * stored.
 */
package com.velvalix.frame.diandu.activity;

import android.app.Activity;
import android.content.DialogInterface;

public class PermissionDialogCancelListener implements DialogInterface.OnCancelListener {
    public PermissionDialogCancelListener(Activity activity) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
