/*
 * Shows a key for each letter from item_key, then one trailing delete key. Taps report the key's
 * adapter position through ChooseGroupAdapter's listener, so the listener recognises delete as the
 * position equal to letters.size(). With letters A, B and C there are four keys: positions 0 to 2
 * type a letter and position 3 deletes.
 */
package com.velvalix.frame.diandu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.diandu.R;

import java.util.List;

/**
 * The letter keys, then the delete key (at position letters.size()).
 */
public class LetterKeyboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<String> letters;
    private ChooseGroupAdapter.OnItemClickListener listener;

    public LetterKeyboardAdapter(Context context, List<String> letters) {
        this.context = context;
        this.letters = letters;
    }

    public void setOnItemClickListener(ChooseGroupAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_key, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(position < letters.size() ? letters.get(position) : "⌫");
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the delete key, so an empty letter list still shows one key.
        return letters.size() + 1;
    }
}
