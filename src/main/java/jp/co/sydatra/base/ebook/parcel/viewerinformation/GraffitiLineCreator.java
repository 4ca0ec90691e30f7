package jp.co.sydatra.base.ebook.parcel.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.GraffitiLine;

/**
 * Creator for GraffitiLine. Its Parcel constructor must mirror the write order.
 */
public final class GraffitiLineCreator implements Parcelable.Creator<GraffitiLine> {
	@Override
	public GraffitiLine createFromParcel(Parcel source) {
		return new GraffitiLine(source);
	}

	@Override
	public GraffitiLine[] newArray(int size) {
		return new GraffitiLine[size];
	}
}
