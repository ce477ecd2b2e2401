/*
 * Handles PracticeWordActivity's leave dialog. onYes does nothing, while onNo either finishes at
 * once or first submits the spelling records.
 */
package com.velvalix.frame.diandu.activity;

import android.text.TextUtils;

import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.view.ConfirmDialog;
import com.velvalix.frame.diandu.utils.WordUtils;

/**
 * Stay, or leave: a logged-in user's progress is kept on the server first (submit_type 0).
 */
class ExitDialogListener implements ConfirmDialog.OnButtonClickListener {
    private final PracticeWordActivity activity;

    ExitDialogListener(PracticeWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYes() {
    }

    @Override
    public void onNo() {
        // Nothing needs saving when no user is logged in or no word has been answered, so the
        // screen finishes without a request.
        if (TextUtils.isEmpty(ApiConstants.userId) || activity.spellRecords == null || activity.spellRecords.isEmpty()) {
            activity.finishWithResults();
            return;
        }
        // The records list is passed to WordUtils.arrangeRecords before the same list is attached
        // to submitBean.
        WordUtils.arrangeRecords(activity.spellRecords);
        activity.submitBean.setSpell_datas(activity.spellRecords);
        activity.submitBean.setSubmit_type(0);
        activity.submitSpell(activity.submitBean, false, true, false, false);
    }
}
