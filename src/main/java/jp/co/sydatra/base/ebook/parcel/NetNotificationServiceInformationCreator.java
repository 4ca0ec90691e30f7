/*
 * Parcelable.Creator for NetNotificationServiceInformation; createFromParcel passes the Parcel to
 * the NetNotificationServiceInformation constructor, which reads the fields.
 */
package jp.co.sydatra.base.ebook.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.net.meta.NetNotificationServiceInformation;

final public class NetNotificationServiceInformationCreator implements Parcelable.Creator<NetNotificationServiceInformation> {
	@Override
	public NetNotificationServiceInformation createFromParcel(Parcel source) {
		return new NetNotificationServiceInformation(source);
	}
	
	@Override
	public NetNotificationServiceInformation[] newArray(int size) {
		// Returns an array of the requested length whose slots are all null.
		return new NetNotificationServiceInformation[size];
	}
}
