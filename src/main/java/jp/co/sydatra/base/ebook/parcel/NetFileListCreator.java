/*
 * Unparcels NetFileList objects by handing the Parcel to NetFileList's constructor.
 */
package jp.co.sydatra.base.ebook.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.net.meta.NetFileList;

final public class NetFileListCreator implements Parcelable.Creator<NetFileList> {
	@Override
	public NetFileList createFromParcel(Parcel source) {
		return new NetFileList(source);
	}
	
	@Override
	public NetFileList[] newArray(int size) {
		// Returns a null-filled array of the requested size.
		return new NetFileList[size];
	}
}
