/*
 * Parcelable.Creator for NetSyncBookInformation that passes the Parcel to the
 * NetSyncBookInformation constructor to read its fields.
 */
package jp.co.sydatra.base.ebook.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.net.meta.NetSyncBookInformation;

final public class NetSyncBookInformationCreator implements Parcelable.Creator<NetSyncBookInformation> {
	@Override
	public NetSyncBookInformation createFromParcel(Parcel source) {
		return new NetSyncBookInformation(source);
	}
	
	@Override
	public NetSyncBookInformation[] newArray(int size) {
		// Returns an array of the requested length with every slot null.
		return new NetSyncBookInformation[size];
	}
}
