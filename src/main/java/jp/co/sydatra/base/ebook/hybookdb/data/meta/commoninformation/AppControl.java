/*
 * Holds one application-control record and carries it across Parcel boundaries. The fields are
 * public, so they are filled either directly or by the Parcel constructor. That constructor reads
 * one int and six strings in the order writeToParcel writes them, so adding or reordering a field
 * means changing both places together.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.AppControlCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * One application control entry from the server: type (1 notice, 3 forced stop), message, and the OS and app versions it applies to.
 */
@Keep
@KeepPublicClassMembers
public class AppControl implements Parcelable {
    /**
     * Unparceling is delegated to AppControlCreator rather than an inline creator.
     */
    public static final Parcelable.Creator<AppControl> CREATOR = new AppControlCreator();

    public int type;
    public String message;
    public String os;
    public String osMinVer;
    public String osMaxVer;
    public String appMinVer;
    /**
     * Versions are kept as strings exactly as received. Nothing in this class parses or compares
     * them.
     */
    public String appMaxVer;

    public AppControl() {
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getOs() {
        return os;
    }

    public String getOsMinVer() {
        return osMinVer;
    }

    public String getOsMaxVer() {
        return osMaxVer;
    }

    public String getAppMinVer() {
        return appMinVer;
    }

    public String getAppMaxVer() {
        return appMaxVer;
    }

    /**
     * A string that was written as null reads back as null. For example, a record with no maximum
     * app version keeps appMaxVer null after a round trip.
     */
    public AppControl(Parcel in) {
        type = in.readInt();
        message = in.readString();
        os = in.readString();
        osMinVer = in.readString();
        osMaxVer = in.readString();
        appMinVer = in.readString();
        appMaxVer = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 tells the platform the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeInt(type);
        dest.writeString(message);
        dest.writeString(os);
        dest.writeString(osMinVer);
        dest.writeString(osMaxVer);
        dest.writeString(appMinVer);
        dest.writeString(appMaxVer);
    }
}
