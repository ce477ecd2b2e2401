/*
 * Holds a spelling catalog's id, its words and where the user left off. There are no setters here,
 * so whatever fills the fields does so from outside, and words or halfway_datas stay null until
 * then.
 */
package com.velvalix.frame.diandu.bean;

import java.util.List;

/**
 * A spelling catalog's words, with where the user left off (spell_index -1: nowhere).
 */
public class WordCatalog {
    private String catalog_id;
    private List<WordItem> words;
    private HalfwayData halfway_datas;

    public static class HalfwayData {
        /**
         * Stays -1 unless something sets it, so -1 means there is no place to resume.
         */
        private int spell_index = -1;
        private List<SpellRecord> spell_datas;

        public int getSpell_index() {
            return spell_index;
        }

        public List<SpellRecord> getSpell_datas() {
            return spell_datas;
        }
    }

    public String getCatalog_id() {
        return catalog_id;
    }

    public List<WordItem> getWords() {
        return words;
    }

    public HalfwayData getHalfway_datas() {
        return halfway_datas;
    }
}
