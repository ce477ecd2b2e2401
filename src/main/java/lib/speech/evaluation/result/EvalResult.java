package lib.speech.evaluation.result;

import java.util.ArrayList;

import lib.speech.evaluation.result.entity.WordItem;

/**
 * An evaluation: the language ("en" or "cn"), the total score (0 to 5) and each sentence's words.
 */
public class EvalResult {
    public String lang;
    public float score;
    public ArrayList<Sentence> sentences = new ArrayList<>();

    public static class Sentence {
        public String content;
        public ArrayList<WordItem> words = new ArrayList<>();
    }
}
