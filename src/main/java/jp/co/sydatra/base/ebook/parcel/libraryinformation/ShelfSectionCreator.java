package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfSection;

/**
 * Creator for ShelfSection. Its Parcel constructor must mirror the write order.
 */
public final class ShelfSectionCreator implements Parcelable.Creator<ShelfSection> {
	@Override
	public ShelfSection createFromParcel(Parcel source) {
		return new ShelfSection(source);
	}

	@Override
	public ShelfSection[] newArray(int size) {
		return new ShelfSection[size];
	}
}
