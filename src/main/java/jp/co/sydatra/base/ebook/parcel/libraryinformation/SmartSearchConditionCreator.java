package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;

/**
 * Creator for SmartSearchCondition. Its Parcel constructor must mirror the write order.
 */
public final class SmartSearchConditionCreator implements Parcelable.Creator<SmartSearchCondition> {
	@Override
	public SmartSearchCondition createFromParcel(Parcel source) {
		return new SmartSearchCondition(source);
	}

	@Override
	public SmartSearchCondition[] newArray(int size) {
		return new SmartSearchCondition[size];
	}
}
