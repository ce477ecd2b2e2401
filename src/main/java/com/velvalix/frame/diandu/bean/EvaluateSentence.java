/*
 * Holds one practice sentence: its text, translation, audio locations, score, evaluation result
 * and flags for its progress, along with word items and score items. It is Parcelable, but only
 * the scalar fields go through the Parcel.
 */
package com.velvalix.frame.diandu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lib.speech.evaluation.result.entity.WordItem;

public class EvaluateSentence implements Parcelable {
    private String sentenceId;
    private String textContent;
    private String translation;
    private String audioPath;
    private String audioUrl;
    private int score;
    private String label;
    private String sourceFile;
    private String recordPath;
    private String resultJson;
    private String tempKey;
    private boolean played;
    private boolean passed;
    private int attempts;
    private long duration;
    /**
     * Stays -2 until set; both plain constructors keep it, while the Parcel constructor replaces
     * it with the value that was written.
     */
    private long timeStamp = -2L;
    private boolean submitted;
    private boolean uploaded, scored, selected, favorite;
    private String feedback;
    /**
     * Neither wordList nor scores is written to a Parcel, so a sentence rebuilt from one has both
     * null.
     */
    private ArrayList<WordItem> wordList;
    private List<ScoreItem> scores;

    /**
     * Reads 22 values in exactly the order writeToParcel writes them, with each boolean one byte
     * and nonzero meaning true; a change to the order must be made in both methods.
     */
    protected EvaluateSentence(Parcel in) {
        sentenceId = in.readString();
        textContent = in.readString();
        translation = in.readString();
        audioPath = in.readString();
        audioUrl = in.readString();
        score = in.readInt();
        label = in.readString();
        sourceFile = in.readString();
        recordPath = in.readString();
        resultJson = in.readString();
        tempKey = in.readString();
        played = in.readByte() != 0;
        passed = in.readByte() != 0;
        attempts = in.readInt();
        duration = in.readLong();
        timeStamp = in.readLong();
        submitted = in.readByte() != 0;
        uploaded = in.readByte() != 0;
        scored = in.readByte() != 0;
        selected = in.readByte() != 0;
        favorite = in.readByte() != 0;
        feedback = in.readString();
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Leaves every field at its default, with timeStamp at -2.
     */
    public EvaluateSentence() {

    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setWordList(ArrayList<WordItem> wordList) {
        this.wordList = wordList;
    }

    public void setScores(List<ScoreItem> scores) {
        this.scores = scores;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getTranslation() {
        return translation;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getScore() {
        return score;
    }

    public void setScored(boolean scored) {
        this.scored = scored;
    }

    /**
     * Sets only played; every other field keeps its default, timeStamp included.
     */
    public EvaluateSentence(boolean played) {
        this.played = played;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getFeedback() {
        return feedback;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getSentenceId() {
        return sentenceId;
    }

    public String getEvalLabel() {
        return label;
    }

    public int getAttempts() {
        return attempts;
    }

    public String getResultJson() {
        return resultJson;
    }

    public boolean isPassed() {
        return passed;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isScored() {
        return scored;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public boolean isPlayed() {
        return played;
    }


    /**
     * flags is not used; the order here is the one the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sentenceId);
        dest.writeString(textContent);
        dest.writeString(translation);
        dest.writeString(audioPath);
        dest.writeString(audioUrl);
        dest.writeInt(score);
        dest.writeString(label);
        dest.writeString(sourceFile);
        dest.writeString(recordPath);
        dest.writeString(resultJson);
        dest.writeString(tempKey);
        dest.writeByte((byte) (played ? 1 : 0));
        dest.writeByte((byte) (passed ? 1 : 0));
        dest.writeInt(attempts);
        dest.writeLong(duration);
        dest.writeLong(timeStamp);
        dest.writeByte((byte) (submitted ? 1 : 0));
        dest.writeByte((byte) (uploaded ? 1 : 0));
        dest.writeByte((byte) (scored ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeString(feedback);
    }

    /**
     * Android finds this public static field by name, and EvaluateGroup passes it to rebuild its
     * sentence list.
     */
    public static final Creator<EvaluateSentence> CREATOR = new EvaluateSentenceCreator();
}
