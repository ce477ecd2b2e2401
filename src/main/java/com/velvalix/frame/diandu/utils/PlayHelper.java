package com.velvalix.frame.diandu.utils;

import com.google.gson.Gson;
import com.velvalix.frame.common.util.StringUtil;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.bean.EvaluateSentence;
import com.velvalix.frame.diandu.bean.PlayInfo;
import com.velvalix.frame.diandu.bean.PlayItem;

import java.util.ArrayList;
import java.util.List;

import lib.speech.evaluation.result.entity.WordItem;

/**
 * Turns a group's evaluation into the play info the server keeps.
 */
public class PlayHelper {

    public static PlayInfo createPlayInfo(EvaluateGroup group, String bookId, String chapterId) {
        PlayInfo info = new PlayInfo(bookId, chapterId, group.getGroupId(), group.getTitle());
        for (EvaluateSentence sentence : group.getSentences()) {
            info.getItems().add(new PlayItem(sentence.getSentenceId(), sentence.getAudioUrl()));
        }
        return info;
    }

    /**
     * True when every sentence but the trailing share page has a score (kept in audioPath).
     */
    public static boolean isAllEvaluated(List<EvaluateSentence> sentences) {
        for (int i = 0; i < sentences.size() - 1; i++) {
            if (StringUtil.isEmpty(sentences.get(i).getAudioPath())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The words heard, without the silence and filler marks.
     */
    public static List<String> toWords(List<WordItem> words) {
        List<String> texts = new ArrayList<>();
        for (WordItem word : words) {
            if (!word.text.equals("sil") && !word.text.equals("fil")) {
                texts.add(word.text);
            }
        }
        return texts;
    }

    /**
     * The group's play info as JSON: an item a sentence, with the score each one keeps.
     */
    public static String toPlayInfo(EvaluateGroup group) {
        PlayInfo info = createPlayInfo(group, null, null);
        for (int i = 0; i < group.getSentences().size(); i++) {
            String score = group.getSentences().get(i).getAudioPath();
            if (!StringUtil.isEmpty(score)) info.getItems().get(i).setScore(Integer.parseInt(score));
        }
        return new Gson().toJson(info);
    }
}
