/*
 * Stores one service's notification settings: a name, a type, four on/off channels and an interval
 * in minutes. It copies them through a Parcel field by field. The constructor and writeToParcel
 * list the seven values in the same order. Changing one list without the other misreads every
 * later value.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.NotificationServiceInformationCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class NotificationServiceInformation implements Parcelable {
    public static final Parcelable.Creator<NotificationServiceInformation> CREATOR = new NotificationServiceInformationCreator();

    public String serviceName;
    public int notifyType;
    public boolean pushFlag;
    public boolean mailFlag;
    public boolean badgeFlag;
    public boolean soundFlag;
    public int intervalMinutes;

    public NotificationServiceInformation(Parcel in) {
        serviceName = in.readString();
        notifyType = in.readInt();
        // Flags are stored as int 1 or 0, and any other value read back counts as false.
        pushFlag = in.readInt() == 1;
        mailFlag = in.readInt() == 1;
        badgeFlag = in.readInt() == 1;
        soundFlag = in.readInt() == 1;
        intervalMinutes = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(serviceName);
        parcel.writeInt(notifyType);
        parcel.writeInt(pushFlag ? 1 : 0);
        parcel.writeInt(mailFlag ? 1 : 0);
        parcel.writeInt(badgeFlag ? 1 : 0);
        parcel.writeInt(soundFlag ? 1 : 0);
        parcel.writeInt(intervalMinutes);
    }
}
