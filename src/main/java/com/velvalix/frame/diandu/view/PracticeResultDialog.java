/*
 * Shows the elapsed time and the count of right answers from a SpellSubmit passed in the
 * arguments, then hands control back to the hosting activity.
 */
package com.velvalix.frame.diandu.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.activity.PracticeWordActivity;
import com.velvalix.frame.diandu.bean.SpellRecord;
import com.velvalix.frame.diandu.bean.SpellSubmit;

/**
 * The practice's result: the time taken ("time") and the words right of the submission
 * ("submitData"); done returns the answers to the caller.
 */
public class PracticeResultDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_practice_result, container, false);
        // The arguments need to hold "submitData" and "time" for the fields below to be filled.
        SpellSubmit submit = (SpellSubmit) getArguments().getSerializable("submitData");
        // A null list counts as 0 of 0, and a null record counts as wrong but still adds to the
        // total. With flags 1, 0 and 1 the score reads 2/3.
        int right = 0, total = submit.getSpell_datas() == null ? 0 : submit.getSpell_datas().size();
        for (int i = 0; i < total; i++) {
            SpellRecord record = submit.getSpell_datas().get(i);
            if (record != null && record.getFlag() == 1) right++;
        }
        ((TextView) view.findViewById(R.id.tv_result_time)).setText("用时 " + getArguments().getString("time"));
        ((TextView) view.findViewById(R.id.tv_result_score)).setText("答对 " + right + "/" + total);
        view.findViewById(R.id.btn_result_done).setOnClickListener(v -> {
            // The dialog closes before finishWithResults, and the cast requires the host activity
            // to be a PracticeWordActivity.
            dismiss();
            ((PracticeWordActivity) getActivity()).finishWithResults();
        });
        return view;
    }
}
