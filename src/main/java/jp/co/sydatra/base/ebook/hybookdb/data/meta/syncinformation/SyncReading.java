/*
 * Adds a sync id, a sync flag and an update date to Reading, and parcels them after the Reading
 * fields in the same order for writing and reading.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.parcel.syncinformation.SyncReadingCreator;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Reading;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class SyncReading extends Reading implements Parcelable {
    public String syncId;
    public boolean syncFlag;
    public long updateDate;

    // Implement Parcelable.
    public static final Parcelable.Creator<SyncReading> CREATOR = new SyncReadingCreator();

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(syncId);
        // The flag travels as an int, 1 for true and 0 for false, and the constructor turns only 1
        // back into true.
        out.writeInt(syncFlag ? 1 : 0);
        out.writeLong(updateDate);
    }

    public SyncReading(Parcel in) {
        super(in);
        syncId = in.readString();
        syncFlag = in.readInt() == 1;
        updateDate = in.readLong();
    }

    public SyncReading() {

    }
}
