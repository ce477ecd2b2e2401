package com.velvalix.frame.diandu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Parcelable.Creator that rebuilds an EvaluateSentence through its Parcel constructor and gives
 * the framework arrays of the requested size.
 */
class EvaluateSentenceCreator implements Parcelable.Creator<EvaluateSentence> {

    @Override
    public EvaluateSentence createFromParcel(Parcel in) {
        return new EvaluateSentence(in);
    }

    @Override
    public EvaluateSentence[] newArray(int size) {
        return new EvaluateSentence[size];
    }
}
