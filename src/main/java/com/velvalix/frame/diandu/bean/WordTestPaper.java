/*
 * Holds a spelling test's answers for sending: the caller sets the catalog id and a list of
 * WordAnswer, one per word, each with the word's id and text and an int correct flag. Nothing is
 * read back or checked here.
 */
package com.velvalix.frame.diandu.bean;

import java.util.List;

/**
 * A spelling test paper: the catalog and the answers to its words.
 */
public class WordTestPaper {
    private String catalog_id;
    private List<WordAnswer> words;

    public static class WordAnswer {
        private int word_id;
        private String word;
        private int correct;

        public void setWord_id(int word_id) {
            this.word_id = word_id;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public void setCorrect(int correct) {
            this.correct = correct;
        }
    }

    public void setCatalog_id(String catalog_id) {
        this.catalog_id = catalog_id;
    }

    public void setWords(List<WordAnswer> words) {
        this.words = words;
    }
}
