package jp.co.sydatra.base.ebook.parcel.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Reading;

/**
 * Creator for Reading. Its Parcel constructor must mirror the write order.
 */
public final class ReadingCreator implements Parcelable.Creator<Reading> {
	@Override
	public Reading createFromParcel(Parcel source) {
		return new Reading(source);
	}

	@Override
	public Reading[] newArray(int size) {
		return new Reading[size];
	}
}
