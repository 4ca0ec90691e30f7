/*
 * Holds one page of Program results, two hit counts and a next string. It serializes them in a
 * fixed order: hitcount, unsafeHitcount, next, programArray.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.PageProgramCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class PageProgram implements Parcelable {
    public static final Parcelable.Creator<PageProgram> CREATOR = new PageProgramCreator();

    public int hitcount;
    public int unsafeHitcount;
    public String next;
    public Program programArray[];

    public PageProgram(Parcel in) {
        hitcount = in.readInt();
        unsafeHitcount = in.readInt();
        next = in.readString();
        programArray = in.createTypedArray(Program.CREATOR);
    }

    public int getHitcount()
    {
        return hitcount;
    }

    public String getNext()
    {
        return next;
    }

    /**
     * Callers get null for both a missing and an empty array, so one null check covers both cases.
     * A non-empty array is returned as is, not copied, so changes to it affect this object.
     */
    public Program[] getProgramArray()
    {
        // 空の配列はnullとして返す
        if(programArray == null || programArray.length == 0){
            return null;
        }
        return programArray;
    }

    public int getUnsafeHitcount()
    {
        return unsafeHitcount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(hitcount);
        parcel.writeInt(unsafeHitcount);
        parcel.writeString(next);
        parcel.writeTypedArray(programArray, i);
    }
}
