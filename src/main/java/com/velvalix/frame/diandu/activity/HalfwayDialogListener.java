/*
 * Uses the WordCatalog's halfway data either to rebuild PracticeWordActivity's progress or to
 * begin at word zero; the dialog argument is not kept.
 */
package com.velvalix.frame.diandu.activity;

import com.velvalix.frame.diandu.bean.WordCatalog;
import com.velvalix.frame.diandu.view.ConfirmDialog;

/**
 * Resume where the user left off (after the last word answered, with its answers), or start over.
 */
class HalfwayDialogListener implements ConfirmDialog.OnButtonClickListener {
    private final PracticeWordActivity activity;
    private final WordCatalog catalog;

    HalfwayDialogListener(PracticeWordActivity activity, ConfirmDialog dialog, WordCatalog catalog) {
        this.activity = activity;
        this.catalog = catalog;
    }

    @Override
    public void onYes() {
        WordCatalog.HalfwayData halfway = catalog.getHalfway_datas();
        // Saved answers are appended to spellRecords rather than replacing it, so any records
        // already there stay.
        if (halfway.getSpell_datas() != null) activity.spellRecords.addAll(halfway.getSpell_datas());
        activity.submitBean.setSpell_index(halfway.getSpell_index());
        // spell_index is the last word answered, so display resumes one after it; for example,
        // index 4 shows word 5.
        PracticeWordActivity.callShowWordAt(activity, halfway.getSpell_index() + 1);
    }

    @Override
    public void onNo() {
        PracticeWordActivity.callShowWordAt(activity, 0);
    }
}
