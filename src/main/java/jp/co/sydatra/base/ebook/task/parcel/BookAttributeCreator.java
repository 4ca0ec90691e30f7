/*
 * Unmarshals BookAttribute by passing the Parcel straight to its Parcel constructor. newArray
 * gives an array of the requested length whose elements all start as null.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;

/**
 * BookAttribute Parcel 구현체
 */
public final class BookAttributeCreator implements Parcelable.Creator<BookAttribute> {

    @Override
    public BookAttribute createFromParcel(Parcel in) {
        return new BookAttribute(in);
    }

    @Override
    public BookAttribute[] newArray(int size) {
        return new BookAttribute[size];
    }
}
