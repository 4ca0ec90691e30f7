package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ListBookDetail;

/**
 * Creator for ListBookDetail. Its Parcel constructor must mirror the write order.
 */
public final class ListBookDetailCreator implements Parcelable.Creator<ListBookDetail> {
	@Override
	public ListBookDetail createFromParcel(Parcel source) {
		return new ListBookDetail(source);
	}

	@Override
	public ListBookDetail[] newArray(int size) {
		return new ListBookDetail[size];
	}
}
