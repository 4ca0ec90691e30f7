/*
 * Rebuilds a LicenseInfo by reading key, source, valid and expired in the order writeToParcel
 * wrote them, turning any nonzero int into true. Changing the order on either side corrupts the
 * fields.
 */
package jp.co.sydatra.base.ebook.license;

import android.os.Parcel;
import android.os.Parcelable;

public final class LicenseInfoCreator implements Parcelable.Creator<LicenseInfo> {

    @Override
    public LicenseInfo createFromParcel(Parcel source) {
        LicenseInfo info = new LicenseInfo();
        info.key = source.readString();
        info.source = source.readString();
        info.valid = source.readInt() != 0;
        info.expired = source.readInt() != 0;
        return info;
    }

    @Override
    public LicenseInfo[] newArray(int size) {
        return new LicenseInfo[size];
    }
}
