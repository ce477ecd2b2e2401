/*
 * Holds a group of evaluate sentences with its id, title, audio URL, remark and a total, and can
 * be passed through a Parcel together with its sentences.
 */
package com.velvalix.frame.diandu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EvaluateGroup implements Parcelable {
    private String title;
    private String audioUrl;
    private String remark;
    private int groupId;
    private List<EvaluateSentence> sentences;
    private int total;

    /**
     * Reads in writeToParcel's order, not declaration order; sentences come last and are rebuilt
     * with EvaluateSentence.CREATOR.
     */
    protected EvaluateGroup(Parcel in) {
        groupId = in.readInt();
        title = in.readString();
        audioUrl = in.readString();
        remark = in.readString();
        total = in.readInt();
        sentences = in.createTypedArrayList(EvaluateSentence.CREATOR);
    }

    public EvaluateGroup() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSentences(List<EvaluateSentence> sentences) {
        this.sentences = sentences;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<EvaluateSentence> getSentences() {
        return sentences;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeString(title);
        dest.writeString(audioUrl);
        dest.writeString(remark);
        dest.writeInt(total);
        // A null sentence list is written as a marker and read back as null.
        dest.writeTypedList(sentences);
    }

    public static final Creator<EvaluateGroup> CREATOR = new EvaluateGroupCreator();

}
