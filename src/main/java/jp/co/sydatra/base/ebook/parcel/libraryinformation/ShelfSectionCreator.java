/*
 * Lets Android rebuild a ShelfSection from a Parcel by handing it to the ShelfSection(Parcel)
 * constructor, which decides the order fields are read in.
 */
package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfSection;

/**
 * ShelfSection Parcel creator.
 */
public final class ShelfSectionCreator implements Parcelable.Creator<ShelfSection> {

    @Override
    public ShelfSection createFromParcel(Parcel in) {
        return new ShelfSection(in);
    }

    /**
     * The returned array has every element null, sized exactly as asked.
     */
    @Override
    public ShelfSection[] newArray(int size) {
        return new ShelfSection[size];
    }
}
