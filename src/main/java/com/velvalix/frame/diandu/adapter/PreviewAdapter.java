/*
 * Shows a square cell for each PageItem's label in a strip, reusing the item_key layout. The
 * selected position is highlighted by both its selected state and a background color. setData only
 * swaps the list, so callers pair it with refresh, while setSelectedPosition redraws on its own.
 * Taps report the cell's adapter position through ChooseGroupAdapter's listener.
 */
package com.velvalix.frame.diandu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.PageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages in a strip, the one shown marked; a tap reports the position.
 */
public class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<PageItem> pages = new ArrayList<>();
    /**
     * This starts at 0, so the first page is marked before any selection is made.
     */
    private int selected;
    private ChooseGroupAdapter.OnItemClickListener listener;

    public PreviewAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PageItem> pages) {
        this.pages = pages;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selected;
    }

    public void setSelectedPosition(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ChooseGroupAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView page = (TextView) LayoutInflater.from(context).inflate(R.layout.item_key, parent, false);
        // The width is copied from the height so each cell is square. This relies on the layout
        // params that inflate attaches when given a parent.
        page.getLayoutParams().width = page.getLayoutParams().height;
        return new RecyclerView.ViewHolder(page) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView page = (TextView) holder.itemView;
        page.setText(pages.get(position).label);
        page.setSelected(position == selected);
        // The selected cell gets an opaque color and every other cell gets 0x00000000, which is
        // fully transparent. This means a recycled cell drops any earlier highlight.
        page.setBackgroundColor(position == selected ? 0xFF1E88E5 : 0x00000000);
        page.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }
}
