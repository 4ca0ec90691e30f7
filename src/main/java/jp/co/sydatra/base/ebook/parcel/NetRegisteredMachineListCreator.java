/*
 * Parcelable.Creator for NetRegisteredMachineList; unparcelling is delegated to the
 * NetRegisteredMachineList constructor that takes a Parcel.
 */
package jp.co.sydatra.base.ebook.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.net.meta.NetRegisteredMachineList;

final public class NetRegisteredMachineListCreator implements Parcelable.Creator<NetRegisteredMachineList> {
	@Override
	public NetRegisteredMachineList createFromParcel(Parcel source) {
		return new NetRegisteredMachineList(source);
	}
	
	@Override
	public NetRegisteredMachineList[] newArray(int size) {
		// Returns a null-filled array of the given size.
		return new NetRegisteredMachineList[size];
	}
}
