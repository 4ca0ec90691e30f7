/*
 * Rebuilds a Book from a Parcel for Android's Parcelable machinery; all field reading is left to
 * the Book(Parcel) constructor, so read order is kept there.
 */
package jp.co.sydatra.base.ebook.parcel.creator.meta.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;

/**
 * Book Parcel creator.
 */
public final class BookCreator implements Parcelable.Creator<Book> {

    @Override
    public Book createFromParcel(Parcel in) {
        return new Book(in);
    }

    /**
     * Java creates the array with every slot null, at exactly the size asked for.
     */
    @Override
    public Book[] newArray(int size) {
        return new Book[size];
    }
}
