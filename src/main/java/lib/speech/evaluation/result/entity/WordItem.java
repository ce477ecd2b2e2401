package lib.speech.evaluation.result.entity;

/**
 * One word of an evaluated sentence: its text and how long it was spoken.
 */
public class WordItem {
    public String text;
    /** Seconds. */
    public float duration;
}
