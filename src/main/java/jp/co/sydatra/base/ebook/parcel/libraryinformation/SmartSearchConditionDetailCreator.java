package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchConditionDetail;

/**
 * Creator for SmartSearchConditionDetail. Its Parcel constructor must mirror the write order.
 */
public final class SmartSearchConditionDetailCreator implements Parcelable.Creator<SmartSearchConditionDetail> {
	@Override
	public SmartSearchConditionDetail createFromParcel(Parcel source) {
		return new SmartSearchConditionDetail(source);
	}

	@Override
	public SmartSearchConditionDetail[] newArray(int size) {
		return new SmartSearchConditionDetail[size];
	}
}
