package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;

/**
 * Creator for BookShelf. Its Parcel constructor must mirror the write order.
 */
public final class BookShelfCreator implements Parcelable.Creator<BookShelf> {
	@Override
	public BookShelf createFromParcel(Parcel source) {
		return new BookShelf(source);
	}

	@Override
	public BookShelf[] newArray(int size) {
		return new BookShelf[size];
	}
}
