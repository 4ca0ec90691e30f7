/*
 * Recreates NetResult objects from a Parcel through NetResult's Parcel constructor.
 */
package jp.co.sydatra.base.ebook.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.net.meta.NetResult;

final public class NetResultCreator implements Parcelable.Creator<NetResult> {
	@Override
	public NetResult createFromParcel(Parcel source) {
		return new NetResult(source);
	}

	@Override
	public NetResult[] newArray(int size) {
		// Elements start null for the caller to fill.
		return new NetResult[size];
	}
}
