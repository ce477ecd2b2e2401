package com.velvalix.frame.diandu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What is sent to the server about a catalog: the answers so far (spell_index: the last word
 * answered) or marks; submit_type 1 is a complete submission, 0 progress kept for later.
 */
public class SpellSubmit implements Serializable {
    private String catalog_id;
    private int spell_index;
    private int submit_type;
    private List<SpellRecord> spell_datas;
    private List<MarkRecord> mark_datas;

    public void setCatalog_id(String catalog_id) {
        this.catalog_id = catalog_id;
    }

    public int getSpell_index() {
        return spell_index;
    }

    public void setSpell_index(int spell_index) {
        this.spell_index = spell_index;
    }

    public void setSubmit_type(int submit_type) {
        this.submit_type = submit_type;
    }

    public List<SpellRecord> getSpell_datas() {
        return spell_datas;
    }

    public void setSpell_datas(List<SpellRecord> spell_datas) {
        this.spell_datas = spell_datas;
    }

    public List<MarkRecord> getMark_datas() {
        return mark_datas;
    }

    public void setMark_datas(List<MarkRecord> mark_datas) {
        this.mark_datas = mark_datas;
    }
}
