/*
 * Carries an array of ProgramDetail together with the next and count integers through an Android
 * Parcel. writeToParcel writes the array, then next, then count. The Parcel constructor reads them
 * back in that same order and rebuilds each element through ProgramDetail.CREATOR, so both sides
 * must change together. count has no accessor and is read through its public field.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.SyncBookInformationCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class SyncBookInformation implements Parcelable {
    // programArray
    public ProgramDetail[] programArray;

    public int next;
    public int count;

    public static final Parcelable.Creator<SyncBookInformation> CREATOR = new SyncBookInformationCreator();

    public int getNext() {
        return next;
    }

    public ProgramDetail[] getProgramArray() {
        return programArray;
    }

    public void setProgramArray(ProgramDetail[] programArray) {
        this.programArray = programArray;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(programArray, flags);
        dest.writeInt(next);
        dest.writeInt(count);
    }

    public SyncBookInformation(Parcel in) {
        // A null array written by writeTypedArray comes back as null here, not as an empty array.
        programArray = in.createTypedArray(ProgramDetail.CREATOR);
        next = in.readInt();
        count = in.readInt();
    }
}
