/*
 * A Parcelable knowledge video holding an id, a name and a URL. The Parcel constructor reads the
 * three fields back in the order writeToParcel writes them, and CREATOR lets Android rebuild the
 * object from a Parcel.
 */
package com.velvalix.frame.diandu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A knowledge video of a page: its name and where it plays from.
 */
public class Knowledges implements Parcelable {
    private String id;
    private String name;
    private String videoUrl;

    public Knowledges() {
    }

    /**
     * The reads must follow writeToParcel's order of id, name, videoUrl; swapping two of them
     * would put one field's value into another.
     */
    protected Knowledges(Parcel in) {
        id = in.readString();
        name = in.readString();
        videoUrl = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(videoUrl);
    }

    @Override
    public int describeContents() {
        // This returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    public static final Creator<Knowledges> CREATOR = new Creator<Knowledges>() {
        @Override
        public Knowledges createFromParcel(Parcel in) {
            return new Knowledges(in);
        }

        @Override
        public Knowledges[] newArray(int size) {
            return new Knowledges[size];
        }
    };
}
