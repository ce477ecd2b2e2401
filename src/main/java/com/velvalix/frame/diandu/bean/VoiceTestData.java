package com.velvalix.frame.diandu.bean;

import com.zaltero.sdk.pdf.annots.Annot;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts of a voice test, taken from a page's annotations.
 */
public class VoiceTestData {
    private final EvaluateMode mode;
    private final List<VoiceTestItem> items = new ArrayList<>();

    public VoiceTestData(EvaluateMode mode) {
        this.mode = mode;
    }

    public void addResData(Annot annot) {
        items.add(new VoiceTestItem(annot.getContent()));
    }

    public List<VoiceTestItem> getItems() {
        return items;
    }
}
