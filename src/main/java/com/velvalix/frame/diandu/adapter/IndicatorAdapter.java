/*
 * Draws one dot per sentence from item_indicator and sets the selected state only on the dot at
 * current. setCurrent redraws every dot so the previously marked one is cleared. Only the size of
 * the sentence list is read.
 */
package com.velvalix.frame.diandu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.EvaluateSentence;

import java.util.List;

/**
 * A dot a page, the current one marked.
 */
public class IndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * This list is package-visible so PointerAdapter can replace it; only its size is used.
     */
    List<EvaluateSentence> sentences;
    /**
     * This starts at 0, so the first dot is marked until setCurrent is called.
     */
    private int current;

    public IndicatorAdapter(Context context, List<EvaluateSentence> sentences) {
        this.context = context;
        this.sentences = sentences;
    }

    public void setCurrent(int current) {
        this.current = current;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_indicator, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setSelected(position == current);
    }

    @Override
    public int getItemCount() {
        return sentences.size();
    }
}
