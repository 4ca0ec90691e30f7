/*
 * Parcelable.Creator for NetCartUrl that delegates unparcelling to NetCartUrl's Parcel
 * constructor.
 */
package jp.co.sydatra.base.ebook.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.net.meta.NetCartUrl;

final public class NetCartUrlCreator implements Parcelable.Creator<NetCartUrl> { 
	@Override
	public NetCartUrl createFromParcel(Parcel source) {
		return new NetCartUrl(source);
	}
	
	@Override
	public NetCartUrl[] newArray(int size) {
		// A new array holds only nulls until filled.
		return new NetCartUrl[size];
	}
}
