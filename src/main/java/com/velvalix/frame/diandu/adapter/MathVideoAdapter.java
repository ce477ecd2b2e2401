package com.velvalix.frame.diandu.adapter;

import android.content.Context;

import com.velvalix.frame.diandu.bean.Knowledges;

import java.util.List;

/**
 * The knowledge videos by name.
 */
public class MathVideoAdapter extends TitleAdapter<Knowledges> {

    /** mode: how the videos play (PRPlayerActivity's type), for the click listener. */
    public MathVideoAdapter(Context context, int mode) {
        super(context);
    }

    public void setData(List<Knowledges> videos) {
        items = videos;
        notifyDataSetChanged();
    }

    @Override
    String title(Knowledges video) {
        return video.getName();
    }
}
