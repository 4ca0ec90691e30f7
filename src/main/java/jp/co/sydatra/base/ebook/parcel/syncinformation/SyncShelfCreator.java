package jp.co.sydatra.base.ebook.parcel.syncinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation.SyncShelf;

/**
 * Creator for SyncShelf. Its Parcel constructor must mirror the write order.
 */
public final class SyncShelfCreator implements Parcelable.Creator<SyncShelf> {
	@Override
	public SyncShelf createFromParcel(Parcel source) {
		return new SyncShelf(source);
	}

	@Override
	public SyncShelf[] newArray(int size) {
		return new SyncShelf[size];
	}
}
