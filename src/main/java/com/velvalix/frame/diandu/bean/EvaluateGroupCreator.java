/*
 * A Parcelable.Creator that rebuilds an EvaluateGroup through its Parcel constructor and gives the
 * framework arrays of the requested size.
 */
package com.velvalix.frame.diandu.bean;

import android.os.Parcel;
import android.os.Parcelable;

class EvaluateGroupCreator implements Parcelable.Creator<EvaluateGroup> {

    @Override
    public EvaluateGroup createFromParcel(Parcel in) {
        return new EvaluateGroup(in);
    }

    @Override
    public EvaluateGroup[] newArray(int size) {
        return new EvaluateGroup[size];
    }
}
