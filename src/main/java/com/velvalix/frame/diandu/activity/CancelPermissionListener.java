package com.velvalix.frame.diandu.activity;

import android.app.Activity;
import android.content.DialogInterface;

class CancelPermissionListener implements DialogInterface.OnClickListener {
    CancelPermissionListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
