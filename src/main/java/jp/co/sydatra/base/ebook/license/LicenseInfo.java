/*
 * Carries a license key, its source, and valid and expired flags, and can be passed either
 * serialized or parcelled. writeToParcel writes the four fields in a fixed order, with booleans as
 * 1 or 0 ints, and LicenseInfoCreator reads them back in that same order.
 */
package jp.co.sydatra.base.ebook.license;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LicenseInfo implements Serializable, Parcelable {
    public static final Parcelable.Creator<LicenseInfo> CREATOR =
            new LicenseInfoCreator();
    public String key;
    public String source;
    public boolean valid = false;
    public boolean expired = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(source);
        dest.writeInt(valid ? 1 : 0);
        dest.writeInt(expired ? 1 : 0);
    }
}
