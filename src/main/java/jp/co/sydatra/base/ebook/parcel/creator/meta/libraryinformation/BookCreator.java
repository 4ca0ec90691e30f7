package jp.co.sydatra.base.ebook.parcel.creator.meta.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;

/**
 * Creator for Book. Its Parcel constructor must mirror the write order.
 */
public final class BookCreator implements Parcelable.Creator<Book> {
	@Override
	public Book createFromParcel(Parcel source) {
		return new Book(source);
	}

	@Override
	public Book[] newArray(int size) {
		return new Book[size];
	}
}
