/*
 * Rebuilds NetPageProgram objects from a Parcel through the NetPageProgram Parcel constructor.
 */
package jp.co.sydatra.base.ebook.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.net.meta.NetPageProgram;

final public class NetPageProgramCreator implements Parcelable.Creator<NetPageProgram> {
	@Override
	public NetPageProgram createFromParcel(Parcel source) {
		return new NetPageProgram(source);
	}
	
	@Override
	public NetPageProgram[] newArray(int size) {
		// The slots are null until the caller fills them.
		return new NetPageProgram[size];
	}
}
