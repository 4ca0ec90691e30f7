/*
 * Rebuilds NetListCondition values from a Parcel through the NetListCondition constructor that
 * takes one.
 */
package jp.co.sydatra.base.ebook.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.net.meta.NetListCondition;

final public class NetListConditionCreator implements Parcelable.Creator<NetListCondition> {
	@Override
	public NetListCondition createFromParcel(Parcel source) {
		return new NetListCondition(source);
	}

	@Override
	public NetListCondition[] newArray(int size) {
		// A size of zero yields an empty array; otherwise every slot is null.
		return new NetListCondition[size];
	}
}
