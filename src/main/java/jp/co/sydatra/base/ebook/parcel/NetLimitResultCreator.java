/*
 * Parcelable.Creator that rebuilds NetLimitResult by passing the Parcel to its constructor.
 */
package jp.co.sydatra.base.ebook.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.net.meta.NetLimitResult;

final public class NetLimitResultCreator implements Parcelable.Creator<NetLimitResult> {
	@Override
	public NetLimitResult createFromParcel(Parcel source) {
		return new NetLimitResult(source);
	}

	@Override
	public NetLimitResult[] newArray(int size) {
		// Entries are null until the caller stores objects.
		return new NetLimitResult[size];
	}
}
