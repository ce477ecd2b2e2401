/*
 * Shows each VoiceTestItem's text together with a status line from item_voice_test. setData swaps
 * the list by reference and redraws every row at once.
 */
package com.velvalix.frame.diandu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.VoiceTestItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice test's texts: read now, or scored.
 */
public class VoiceTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<VoiceTestItem> items = new ArrayList<>();

    public VoiceTestAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<VoiceTestItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_voice_test, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The status line shows a prompt while the item is recording, whatever its score.
        // Otherwise a negative score shows blank and any other score gets "分" appended; 73, for
        // example, shows "73分" and 0 shows "0分".
        VoiceTestItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_sentence)).setText(item.getText());
        ((TextView) holder.itemView.findViewById(R.id.tv_score)).setText(
                item.isRecording() ? "请朗读…" : item.getScore() < 0 ? "" : item.getScore() + "分");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
