/*
 * Parcelable holder for three DRM server URLs (grant, ensure and regrant), written and read as
 * strings in that order, with a getter and setter for each.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.DRMServerUrlCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class DRMServerUrl implements Parcelable {

    // - フィールド -

    public String grantUrl;
    public String ensureUrl;
    public String regrantUrl;

    // - Getter/Setter -

    public String getEnsureUrl() {
        return ensureUrl;
    }
    public String getGrantUrl() {
        return grantUrl;
    }
    public String getRegrantUrl() {
        return regrantUrl;
    }
    public void setEnsureUrl(String u) {
        ensureUrl = u;
    }
    public void setGrantUrl(String u) {
        grantUrl = u;
    }
    public void setRegrantUrl(String u) {
        regrantUrl = u;
    }

    // - Parcelable -

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(grantUrl);
        dest.writeString(ensureUrl);
        dest.writeString(regrantUrl);
    }
    /**
     * The only constructor takes a Parcel, so instances are built from parceled data. Any of the
     * three strings comes back null if null was written.
     */
    public DRMServerUrl(Parcel in) {
        grantUrl = in.readString();
        ensureUrl = in.readString();
        regrantUrl = in.readString();
    }
    public static final Creator<DRMServerUrl> CREATOR = new DRMServerUrlCreator();
}
