/*
 * Parcel creator for Shelf; createFromParcel simply forwards the parcel to the Shelf(Parcel)
 * constructor, which reads the fields.
 */
package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;

/**
 * Shelf Parcel creator.
 */
public final class ShelfCreator implements Parcelable.Creator<Shelf> {

    @Override
    public Shelf createFromParcel(Parcel in) {
        return new Shelf(in);
    }

    /**
     * Returns a null-filled Shelf array of the given size.
     */
    @Override
    public Shelf[] newArray(int size) {
        return new Shelf[size];
    }
}
