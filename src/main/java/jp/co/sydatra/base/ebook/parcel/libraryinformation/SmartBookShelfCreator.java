/*
 * Rebuilds SmartBookShelf objects from a Parcel; the SmartBookShelf(Parcel) constructor reads
 * everything, so this creator holds no format knowledge of its own.
 */
package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartBookShelf;

/**
 * SmartBookShelf Parcel creator.
 */
public final class SmartBookShelfCreator implements Parcelable.Creator<SmartBookShelf> {

    @Override
    public SmartBookShelf createFromParcel(Parcel in) {
        return new SmartBookShelf(in);
    }

    /**
     * Java fills this array with nulls at the requested length.
     */
    @Override
    public SmartBookShelf[] newArray(int size) {
        return new SmartBookShelf[size];
    }
}
