/*
 * Rebuilds BookSummary objects from a Parcel through the Parcel constructor, and makes typed
 * arrays of the requested size, as Parcelable.Creator requires.
 */
package jp.co.sydatra.base.ebook.browse;

import android.os.Parcel;
import android.os.Parcelable;

public final class BookSummaryCreator implements Parcelable.Creator<BookSummary> {
    public BookSummary createFromParcel(final Parcel parcel) {
        return new BookSummary(parcel);
    }

    public BookSummary[] newArray(final int size) {
        return new BookSummary[size];
    }
}
