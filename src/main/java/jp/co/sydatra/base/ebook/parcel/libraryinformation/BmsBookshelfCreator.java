package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BmsBookshelf;

/**
 * Creator for BmsBookshelf. Its Parcel constructor must mirror the write order.
 */
public final class BmsBookshelfCreator implements Parcelable.Creator<BmsBookshelf> {
	@Override
	public BmsBookshelf createFromParcel(Parcel source) {
		return new BmsBookshelf(source);
	}

	@Override
	public BmsBookshelf[] newArray(int size) {
		return new BmsBookshelf[size];
	}
}
