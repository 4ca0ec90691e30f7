/*
 * Recreates NetDRMServerUrl instances from a Parcel by passing the Parcel to the NetDRMServerUrl
 * constructor.
 */
package jp.co.sydatra.base.ebook.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.net.meta.NetDRMServerUrl;

final public class NetDRMServerUrlCreator implements Parcelable.Creator<NetDRMServerUrl> {
	@Override
	public NetDRMServerUrl createFromParcel(Parcel source) {
		return new NetDRMServerUrl(source);
	}
	
	@Override
	public NetDRMServerUrl[] newArray(int size) {
		// Each slot of the returned array starts null.
		return new NetDRMServerUrl[size];
	}
}
