package com.velvalix.frame.diandu.bean;

import java.io.Serializable;

/**
 * One answered word: what the user typed and whether it was right (flag 1).
 */
public class SpellRecord implements Serializable {
    private String word_id;
    private String word_user;
    private int flag;

    public String getWord_id() {
        return word_id;
    }

    public void setWord_id(String word_id) {
        this.word_id = word_id;
    }

    public void setWord_user(String word_user) {
        this.word_user = word_user;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
