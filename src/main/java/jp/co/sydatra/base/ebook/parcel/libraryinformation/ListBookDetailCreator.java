/*
 * Recreates a ListBookDetail from a Parcel; the ListBookDetail(Parcel) constructor does all the
 * reading, in the order the type writes its fields.
 */
package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ListBookDetail;

/**
 * ListBookDetail Parcel creator.
 */
public final class ListBookDetailCreator implements Parcelable.Creator<ListBookDetail> {

    @Override
    public ListBookDetail createFromParcel(Parcel in) {
        return new ListBookDetail(in);
    }

    /**
     * Java allocates this array with all elements null, at the requested length.
     */
    @Override
    public ListBookDetail[] newArray(int size) {
        return new ListBookDetail[size];
    }
}
