package com.velvalix.frame.diandu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.Chapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The book's chapters by name; a tap reports the position.
 */
public class CatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<Chapter> chapters = new ArrayList<>();
    private ChooseGroupAdapter.OnItemClickListener listener;

    public CatalogAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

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
        ((TextView) holder.itemView).setText(chapters.get(position).getChapterName());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }
}
