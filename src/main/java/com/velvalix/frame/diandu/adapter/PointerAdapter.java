/*
 * An IndicatorAdapter whose list and marked dot can be replaced together. setData swaps the
 * sentences, then setCurrent redraws once for both changes.
 */
package com.velvalix.frame.diandu.adapter;

import android.content.Context;

import com.velvalix.frame.diandu.bean.EvaluateSentence;

import java.util.List;

/**
 * The HD screen's page dots.
 */
public class PointerAdapter extends IndicatorAdapter {

    public PointerAdapter(Context context, List<EvaluateSentence> sentences) {
        super(context, sentences);
    }

    public void setData(List<EvaluateSentence> sentences, int current) {
        this.sentences = sentences;
        setCurrent(current);
    }
}
