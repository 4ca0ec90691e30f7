/*
 * Parcelable container for a key, an update time and an array of AppControl entries. They are
 * written and read in that fixed order, so a parcel produced by writeToParcel can be read back by
 * the Parcel constructor.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.AppControlsCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class AppControls implements Parcelable {

    public String key;
    public long updateTime;
    public AppControl[] controls;

    public AppControl[] getAppControlArray() {
        return controls;
    }

    // - Parcelable -

    public AppControls(Parcel in) {
        key = in.readString();
        updateTime = in.readLong();
        // createTypedArray rebuilds each element through AppControl.CREATOR. It pairs with
        // writeTypedArray below, which records the length first and writes -1 for a null array, so
        // null round-trips as null.
        controls = in.createTypedArray(AppControl.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeLong(updateTime);
        dest.writeTypedArray(controls, flags);
    }
    public static final Creator<AppControls> CREATOR = new AppControlsCreator();
}
