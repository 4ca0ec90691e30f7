/*
 * Holds a machine's ID and name and passes them through a Parcel. machineId goes first, then
 * machineName, and the constructor reads them in that same order.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.RegisteredMachineCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class RegisteredMachine implements Parcelable {
    public static final Parcelable.Creator<RegisteredMachine> CREATOR = new RegisteredMachineCreator();

    public String machineId;
    public String machineName;

    /**
     * This is the only constructor and it takes a Parcel, so instances come from parcel data. No
     * no-argument constructor is declared.
     */
    public RegisteredMachine(Parcel in) {
        machineId = in.readString();
        machineName = in.readString();
    }

    public String getMachineId()
    {
        return machineId;
    }

    public String getMachineName()
    {
        return machineName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(machineId);
        dest.writeString(machineName);
    }


}
