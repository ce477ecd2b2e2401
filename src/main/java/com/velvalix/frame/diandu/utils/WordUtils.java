package com.velvalix.frame.diandu.utils;

import com.velvalix.frame.diandu.bean.SpellRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The letters of a spelling word: a letter is a character from 'A' to 'z'; others (apostrophes,
 * spaces) are shown in the answer but not typed.
 */
public class WordUtils {
    private static final String FILLERS = "abcdefghijklmnopqrstuvwxyz";
    /** Keys on the keyboard: three rows of six. */
    private static final int KEYS = 18;

    static boolean isLetter(String s) {
        return !s.isEmpty() && s.charAt(0) >= 'A' && s.charAt(0) <= 'z';
    }

    /** Every character of the word, one box each. */
    public static ArrayList<String> toAnswerLetters(String word) {
        ArrayList<String> boxes = new ArrayList<>();
        for (char c : word.toCharArray()) boxes.add(String.valueOf(c));
        return boxes;
    }

    /** The letters to type, in order. */
    public static ArrayList<String> splitWord(String word) {
        ArrayList<String> letters = new ArrayList<>();
        for (String c : toAnswerLetters(word)) {
            if (isLetter(c)) letters.add(c);
        }
        return letters;
    }

    /** The answer as typed: the word's letters alone. */
    public static String getAnswerText(String word) {
        return String.join("", splitWord(word));
    }

    /** The word's letters once each, filled up with other letters to a full keyboard, shuffled. */
    public static ArrayList<String> buildKeyboardLetters(List<String> wordLetters) {
        ArrayList<String> keys = new ArrayList<>();
        for (String letter : wordLetters) {
            if (!keys.contains(letter)) keys.add(letter);
        }
        List<String> fillers = new ArrayList<>(toAnswerLetters(FILLERS));
        Collections.shuffle(fillers);
        for (String filler : fillers) {
            if (keys.size() >= KEYS) break;
            if (!keys.contains(filler) && !keys.contains(filler.toUpperCase())) keys.add(filler);
        }
        Collections.shuffle(keys);
        return keys;
    }

    /** One record a word, the last one given; empty places dropped. */
    public static void arrangeRecords(List<SpellRecord> records) {
        Map<String, SpellRecord> byWord = new LinkedHashMap<>();
        for (SpellRecord record : records) {
            if (record != null) byWord.put(record.getWord_id(), record);
        }
        records.clear();
        records.addAll(byWord.values());
    }
}
