/*
 * Unparcels NetMenuList objects by handing the Parcel to NetMenuList's constructor.
 */
package jp.co.sydatra.base.ebook.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.net.meta.NetMenuList;

final public class NetMenuListCreator implements Parcelable.Creator<NetMenuList> {
	@Override
	public NetMenuList createFromParcel(Parcel source) {
		return new NetMenuList(source);
	}
	
	@Override
	public NetMenuList[] newArray(int size) {
		// Returns a null-filled array of the given size.
		return new NetMenuList[size];
	}
}
