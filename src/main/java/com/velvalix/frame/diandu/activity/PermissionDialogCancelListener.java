package com.velvalix.frame.diandu.activity;

import android.app.Activity;
import android.content.DialogInterface;

class PermissionDialogCancelListener implements DialogInterface.OnCancelListener {
    PermissionDialogCancelListener(Activity activity) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
