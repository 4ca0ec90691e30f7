package jp.co.sydatra.base.ebook.parcel.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;

/**
 * Creator for CheckNextTitleData. Its Parcel constructor must mirror the write order.
 */
public final class CheckNextTitleDataCreator implements Parcelable.Creator<CheckNextTitleData> {
	@Override
	public CheckNextTitleData createFromParcel(Parcel source) {
		return new CheckNextTitleData(source);
	}

	@Override
	public CheckNextTitleData[] newArray(int size) {
		return new CheckNextTitleData[size];
	}
}
