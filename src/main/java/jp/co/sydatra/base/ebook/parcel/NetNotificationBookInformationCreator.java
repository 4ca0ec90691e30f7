/*
 * Parcelable.Creator for NetNotificationBookInformation; createFromParcel delegates reading the
 * fields to the NetNotificationBookInformation constructor that takes a Parcel.
 */
package jp.co.sydatra.base.ebook.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.net.meta.NetNotificationBookInformation;

final public class NetNotificationBookInformationCreator implements Parcelable.Creator<NetNotificationBookInformation> {
	@Override
	public NetNotificationBookInformation createFromParcel(Parcel source) {
		return new NetNotificationBookInformation(source);
	}
	
	@Override
	public NetNotificationBookInformation[] newArray(int size) {
		// Each element of the new array starts null.
		return new NetNotificationBookInformation[size];
	}
}
