/*
 * Adds a sync flag, sync id, update date and revision to Shelf, and parcels them after the Shelf
 * fields in a fixed order that the Parcel constructor mirrors. The eight-argument constructor
 * fills the inherited fields through Shelf's setters and the added ones through the setters here.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.parcel.syncinformation.SyncShelfCreator;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class SyncShelf extends Shelf implements Parcelable {
    public boolean syncFlag;
    public String syncId;
    public long updateDate;
    public int revision;

    // Implement Parcelable.
    public static final Parcelable.Creator<SyncShelf> CREATOR = new SyncShelfCreator();

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // syncFlag is sent as 1 or 0, and the constructor restores true only for 1; the remaining
        // three fields follow in the order the constructor reads them.
        out.writeInt(syncFlag ? 1 : 0);
        out.writeString(syncId);
        out.writeLong(updateDate);
        out.writeInt(revision);
    }

    public SyncShelf(Parcel in) {
        super(in);
        syncFlag = in.readInt() == 1;
        syncId = in.readString();
        updateDate = in.readLong();
        revision = in.readInt();
    }

    /**
     * Starts from an empty Shelf, then applies each argument through its setter, the first four of
     * which are inherited from Shelf.
     */
    public SyncShelf(int shelfId, int index, String name, int bookCount,
            boolean syncFlag, String syncId, long updateDate, int revision) {
        super();
        setShelfId(shelfId);
        setIndex(index);
        setName(name);
        setBookCount(bookCount);
        setSyncFlag(syncFlag);
        setSyncId(syncId);
        setUpdateDate(updateDate);
        setRevision(revision);
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public void setSyncFlag(boolean syncFlag) {
        this.syncFlag = syncFlag;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public SyncShelf() {
        super();
    }
}
