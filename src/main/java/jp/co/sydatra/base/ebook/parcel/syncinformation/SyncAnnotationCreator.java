package jp.co.sydatra.base.ebook.parcel.syncinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation.SyncAnnotation;

/**
 * Creator for SyncAnnotation. Its Parcel constructor must mirror the write order.
 */
public final class SyncAnnotationCreator implements Parcelable.Creator<SyncAnnotation> {
	@Override
	public SyncAnnotation createFromParcel(Parcel source) {
		return new SyncAnnotation(source);
	}

	@Override
	public SyncAnnotation[] newArray(int size) {
		return new SyncAnnotation[size];
	}
}
