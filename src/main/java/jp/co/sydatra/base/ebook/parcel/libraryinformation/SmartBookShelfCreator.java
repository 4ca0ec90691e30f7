package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartBookShelf;

/**
 * Creator for SmartBookShelf. Its Parcel constructor must mirror the write order.
 */
public final class SmartBookShelfCreator implements Parcelable.Creator<SmartBookShelf> {
	@Override
	public SmartBookShelf createFromParcel(Parcel source) {
		return new SmartBookShelf(source);
	}

	@Override
	public SmartBookShelf[] newArray(int size) {
		return new SmartBookShelf[size];
	}
}
