/*
 * A DialogFragment that shows a title, a message, an optional detail line and two labelled
 * buttons. setContent and setOnButtonClickListener come before onCreateView, which copies the
 * stored strings into the views. Each button dismisses the dialog first and then calls its
 * listener method.
 */
package com.velvalix.frame.diandu.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalix.frame.diandu.R;

/**
 * A question with two answers; the listener hears which was chosen, and the dialog closes.
 */
public class ConfirmDialog extends DialogFragment {

    /**
     * One method runs per click, after dismiss.
     */
    public interface OnButtonClickListener {
        void onYes();

        void onNo();
    }

    /**
     * These are held only in fields, not in the fragment arguments, so a fragment the system
     * recreates gets them as null.
     */
    private String title, message, detail, yes, no;
    private OnButtonClickListener listener;

    /** detail: a further line under the message, or null. */
    public void setContent(String title, String message, String detail, String yes, String no) {
        this.title = title;
        this.message = message;
        this.detail = detail;
        this.yes = yes;
        this.no = no;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText(message);
        TextView detailView = view.findViewById(R.id.tv_dialog_detail);
        detailView.setText(detail);
        // A null detail hides the line and frees its space; an empty string still shows it.
        detailView.setVisibility(detail == null ? View.GONE : View.VISIBLE);
        TextView yesView = view.findViewById(R.id.btn_dialog_yes);
        TextView noView = view.findViewById(R.id.btn_dialog_no);
        yesView.setText(yes);
        noView.setText(no);
        yesView.setOnClickListener(v -> {
            // Dismissing first means the dialog is already closing before the listener's code
            // runs.
            dismiss();
            // With no listener set, the button just closes the dialog.
            if (listener != null) listener.onYes();
        });
        noView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onNo();
        });
        return view;
    }
}
