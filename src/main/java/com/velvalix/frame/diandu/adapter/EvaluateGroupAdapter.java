package com.velvalix.frame.diandu.adapter;

import android.content.Context;

import com.velvalix.frame.diandu.bean.EvaluateGroup;

import java.util.List;

/**
 * The groups of the evaluation's own group screen: the same list as ChooseGroupAdapter.
 */
public class EvaluateGroupAdapter extends ChooseGroupAdapter {

    public EvaluateGroupAdapter(List<EvaluateGroup> groups, Context context) {
        super(groups, context);
    }
}
