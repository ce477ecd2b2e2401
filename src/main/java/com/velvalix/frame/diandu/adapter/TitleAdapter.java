/*
 * Base class for lists shown by title. Subclasses supply title and fill items; each row, inflated
 * from item_group, takes that text and reports taps by adapter position through the optional
 * listener. getItemCount treats a null list as empty, so a subclass may assign null without
 * breaking the count.
 */
package com.velvalix.frame.diandu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.diandu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of things by title; a tap reports the position.
 */
abstract class TitleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * This is package-visible so subclasses can assign it. It starts as an empty list, so the
     * count is 0 before any data arrives.
     */
    List<T> items = new ArrayList<>();
    private ChooseGroupAdapter.OnItemClickListener listener;

    TitleAdapter(Context context) {
        this.context = context;
    }

    abstract String title(T item);

    public void setOnItemClickListener(ChooseGroupAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_group, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(title(items.get(position)));
        // The position is read when the tap happens, so it stays correct after items move.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
