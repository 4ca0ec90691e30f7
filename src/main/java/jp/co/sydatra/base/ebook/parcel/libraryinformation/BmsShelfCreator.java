package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BmsShelf;

/**
 * Creator for BmsShelf. Its Parcel constructor must mirror the write order.
 */
public final class BmsShelfCreator implements Parcelable.Creator<BmsShelf> {
	@Override
	public BmsShelf createFromParcel(Parcel source) {
		return new BmsShelf(source);
	}

	@Override
	public BmsShelf[] newArray(int size) {
		return new BmsShelf[size];
	}
}
