/*
 * Parcel creator for BmsShelf, which hands the incoming parcel unchanged to the BmsShelf(Parcel)
 * constructor that reads its fields.
 */
package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BmsShelf;

/**
 * BmsShelf Parcel creator.
 */
public final class BmsShelfCreator implements Parcelable.Creator<BmsShelf> {

    @Override
    public BmsShelf createFromParcel(Parcel in) {
        return new BmsShelf(in);
    }

    /**
     * Every slot of the returned array starts null; size is used as given.
     */
    @Override
    public BmsShelf[] newArray(int size) {
        return new BmsShelf[size];
    }
}
