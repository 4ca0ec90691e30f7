/*
 * Rebuilds NetAccount objects from a Parcel through NetAccount's Parcel constructor.
 */
package jp.co.sydatra.base.ebook.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.net.meta.NetAccount;

final public class NetAccountCreator implements Parcelable.Creator<NetAccount> {
	@Override
	public NetAccount createFromParcel(Parcel source) {
		return new NetAccount(source);
	}
	
	@Override
	public NetAccount[] newArray(int size) {
		// Elements start as null for the caller to fill.
		return new NetAccount[size];
	}
}
