/*
 * Supplies Android's Parcelable framework with BmsBookshelf instances: createFromParcel passes the
 * parcel straight to the BmsBookshelf(Parcel) constructor, which owns the order fields are read
 * in.
 */
package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BmsBookshelf;

/**
 * BmsBookshelf Parcel creator.
 */
public final class BmsBookshelfCreator implements Parcelable.Creator<BmsBookshelf> {

    @Override
    public BmsBookshelf createFromParcel(Parcel in) {
        return new BmsBookshelf(in);
    }

    /**
     * Returns an array of nulls of the requested length, as Java allocates it.
     */
    @Override
    public BmsBookshelf[] newArray(int size) {
        return new BmsBookshelf[size];
    }
}
