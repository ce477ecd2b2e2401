/*
 * A Parcelable.Creator for BookList's nested TextbooksBean. It builds each bean through that
 * bean's Parcel constructor and gives the framework arrays of the requested size.
 */
package com.velvalix.frame.diandu.bean;

import android.os.Parcel;
import android.os.Parcelable;

class TextbooksBeanCreator implements Parcelable.Creator<BookList.TextbooksBean> {

    @Override
    public BookList.TextbooksBean createFromParcel(Parcel in) {
        return new BookList.TextbooksBean(in);
    }

    @Override
    public BookList.TextbooksBean[] newArray(int size) {
        return new BookList.TextbooksBean[size];
    }
}
