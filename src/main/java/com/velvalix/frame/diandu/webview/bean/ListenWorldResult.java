/*
 * Holds a practice's results for JSON: its type and unit id, and one TestListBean per word with
 * the answer given. Only setters exist, so a serialiser that reads fields writes these field names
 * as keys.
 */
package com.velvalix.frame.diandu.webview.bean;

import java.util.List;

/**
 * The answers of a practice, returned to the caller as JSON.
 */
public class ListenWorldResult {
    private String type;
    private String unitId;
    /**
     * Stays null until setTestList is called.
     */
    private List<TestListBean> testList;

    public static class TestListBean {
        /**
         * An int, unlike the string fields, so it serialises as a number.
         */
        private int right;
        private String answer;
        private String word;
        private String wordId;

        public void setRight(int right) {
            this.right = right;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public void setWordId(String wordId) {
            this.wordId = wordId;
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setTestList(List<TestListBean> testList) {
        this.testList = testList;
    }
}
