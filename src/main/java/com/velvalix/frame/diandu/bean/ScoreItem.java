package com.velvalix.frame.diandu.bean;

/**
 * One entry of a sentence's score list (EvaluateSentence.setScores); nothing fills it yet.
 */
public class ScoreItem {
}
