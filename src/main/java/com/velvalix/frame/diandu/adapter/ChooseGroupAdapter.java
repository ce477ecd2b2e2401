/*
 * Shows evaluation groups by title through TitleAdapter. Taps are reported through the
 * OnItemClickListener declared here, which other adapters in the package reuse.
 */
package com.velvalix.frame.diandu.adapter;

import android.content.Context;

import com.velvalix.frame.diandu.bean.EvaluateGroup;

import java.util.List;

/**
 * The evaluation groups by title.
 */
public class ChooseGroupAdapter extends TitleAdapter<EvaluateGroup> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ChooseGroupAdapter(List<EvaluateGroup> groups, Context context) {
        super(context);
        items = groups;
    }

    @Override
    String title(EvaluateGroup group) {
        return group.getTitle();
    }
}
