package com.velvalix.frame.diandu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.Knowledges;

import java.util.List;

/**
 * The knowledge videos by name; a tap reports the position.
 */
public class MathVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<Knowledges> videos;
    private ChooseGroupAdapter.OnItemClickListener listener;

    /** mode: how the videos play (PRPlayerActivity's type), for the click listener. */
    public MathVideoAdapter(Context context, int mode) {
        this.context = context;
    }

    public void setData(List<Knowledges> videos) {
        this.videos = videos;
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
        ((TextView) holder.itemView).setText(videos.get(position).getName());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }
}
