/*
 * The Parcelable creator for RoundProgressView's saved state: it rebuilds one through the
 * SavedState parcel constructor and makes typed arrays for the framework.
 */
package com.velvalix.frame.diandu.webview.view;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator<RoundProgressView.SavedState> {

    @Override
    public RoundProgressView.SavedState createFromParcel(Parcel in) {
        return new RoundProgressView.SavedState(in);
    }

    @Override
    public RoundProgressView.SavedState[] newArray(int size) {
        return new RoundProgressView.SavedState[size];
    }
}
