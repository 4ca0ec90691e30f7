package jp.co.sydatra.base.ebook.parcel.syncinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation.SyncReading;

/**
 * Creator for SyncReading. Its Parcel constructor must mirror the write order.
 */
public final class SyncReadingCreator implements Parcelable.Creator<SyncReading> {
	@Override
	public SyncReading createFromParcel(Parcel source) {
		return new SyncReading(source);
	}

	@Override
	public SyncReading[] newArray(int size) {
		return new SyncReading[size];
	}
}
