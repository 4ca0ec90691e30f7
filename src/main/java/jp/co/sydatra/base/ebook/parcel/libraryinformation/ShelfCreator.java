package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;

/**
 * Creator for Shelf. Its Parcel constructor must mirror the write order.
 */
public final class ShelfCreator implements Parcelable.Creator<Shelf> {
	@Override
	public Shelf createFromParcel(Parcel source) {
		return new Shelf(source);
	}

	@Override
	public Shelf[] newArray(int size) {
		return new Shelf[size];
	}
}
