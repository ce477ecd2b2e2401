/*
 * Shows a popup list of sentence labels under an anchor view; a tap closes the popup and then
 * reports the tapped row's position to the listener. setData refills the rows from the sentences
 * whose isPlayed() is false, so a position counts only the rows shown, and refreshLayout resizes
 * the popup to the current screen width.
 */
package com.velvalix.frame.diandu.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvalix.frame.diandu.bean.EvaluateSentence;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of the group's sentences; picking one tells the listener and closes it.
 */
public class SentenceListPanel {

    public interface Listener {
        void onSentenceSelected(int position);
    }

    private final Activity activity;
    private final ArrayAdapter<String> adapter;
    private final PopupWindow window;
    private Listener listener;

    public SentenceListPanel(Activity activity, List<EvaluateSentence> sentences) {
        this.activity = activity;
        this.adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setBackgroundColor(0xFFFFFFFF);
        // Focusable, so the popup takes key input such as back while it is open.
        window = new PopupWindow(list, width(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissed before the callback, so a listener that reopens the panel finds it closed.
            window.dismiss();
            if (listener != null) listener.onSentenceSelected(position);
        });
        setData(sentences);
    }

    private int width() {
        // Two thirds of the screen width, rounded down: 1080 pixels give 720.
        return activity.getResources().getDisplayMetrics().widthPixels * 2 / 3;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The sentences, without the trailing placeholder. */
    public void setData(List<EvaluateSentence> sentences) {
        // Cleared first, so a second call replaces the rows rather than appending to them.
        adapter.clear();
        for (EvaluateSentence sentence : sentences) {
            if (!sentence.isPlayed()) adapter.add(sentence.getEvalLabel());
        }
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }

    /** After a rotation: the width follows the screen. */
    public void refreshLayout() {
        window.update(width(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
