/*
 * Turns a Parcel back into a BookShelf by delegating to the BookShelf(Parcel) constructor, so any
 * change to parcelled fields belongs in that constructor.
 */
package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;

/**
 * BookShelf Parcel creator.
 */
public final class BookShelfCreator implements Parcelable.Creator<BookShelf> {

    @Override
    public BookShelf createFromParcel(Parcel in) {
        return new BookShelf(in);
    }

    /**
     * The new array holds only nulls, sized exactly as requested.
     */
    @Override
    public BookShelf[] newArray(int size) {
        return new BookShelf[size];
    }
}
