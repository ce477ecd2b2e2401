/*
 * A Serializable pair of a word id and its mark flag, as collected in a SpellSubmit's mark list.
 */
package com.velvalix.frame.diandu.bean;

import java.io.Serializable;

/**
 * A word marked (flag 1) or unmarked (0) by the user.
 */
public class MarkRecord implements Serializable {
    private String word_id;
    /**
     * A flag of 1 marks the word and 0 unmarks it; the setter does not check the value.
     */
    private int flag;

    public String getWord_id() {
        return word_id;
    }

    public void setWord_id(String word_id) {
        this.word_id = word_id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
