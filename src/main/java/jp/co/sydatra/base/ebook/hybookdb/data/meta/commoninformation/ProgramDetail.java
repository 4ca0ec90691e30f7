/*
 * Extends the Program record with sync, shelf, genre, item detail and date values, and carries
 * them through a Parcel after Program's own fields. writeToParcel calls super first and the Parcel
 * constructor calls super(in) first. After that, both handle 26 subclass fields in matching order.
 * Any change to Program's layout therefore moves every value read here as well.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.ProgramDetailCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class ProgramDetail extends Program implements Parcelable {

    /**
     * Hides Program.CREATOR. Code rebuilding ProgramDetail objects from a Parcel must use this
     * one, not the parent's.
     */
    public static final Parcelable.Creator<ProgramDetail> CREATOR = new ProgramDetailCreator();

    public long expiryDate;
    public boolean completeFlag;
    public long downloadDate;
    public long lastSyncDate;
    public String syncId;
    public String syncName;
    public String shelfName;
    public String authorString;
    public String publisherString;
    public int shelfId;
    public boolean hiddenFlag;
    public boolean deleteFlag;     //(boolean)削除状態
    public boolean readOnlyFlag;
    public boolean bookmarkFlag;
    public boolean lockFlag;
    public boolean archiveFlag;
    public boolean rentalFlag;
    public long createdDate;
    public long updatedDate;
    public long lastReadDate;
    public long purchaseDate;
    public String thumbnailPath;
    public String description;
    public String series;
    public Genre genre;
    public ItemDetail itemDetailArray[];

    public ProgramDetail()
    {
        // The implicit super() leaves Program's arrays null, but item details start as an empty
        // array.
        setItemDetailArray(new ItemDetail[0]);
    }

    /**
     * Returns the stored array directly. Unlike Program's getItemArray, no in-memory list takes
     * precedence here.
     */
    public ItemDetail[] getItemDetailArray()
    {
        return itemDetailArray;
    }

    public String getSeries()
    {
        return series;
    }

    public String getSyncId()
    {
        return syncId;
    }

    public boolean isDeleteFlag()
    {
        return deleteFlag;
    }

    public void setAuthorString(String value)
    {
        authorString = value;
    }

    public void setDeleteFlag(boolean flag)
    {
        deleteFlag = flag;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setGenre(Genre genre)
    {
        this.genre = genre;
    }

    public void setItemDetailArray(ItemDetail[] itemDetailArray)
    {
        this.itemDetailArray = itemDetailArray;
    }

    public void setPublisherString(String value)
    {
        publisherString = value;
    }

    public void setPurchaseDate(long value)
    {
        purchaseDate = value;
    }

    public void setSeries(String series)
    {
        this.series = series;
    }

    public void setShelfId(int value)
    {
        shelfId = value;
    }

    public void setSyncId(String value)
    {
        syncId = value;
    }

    public void setThumbnailPath(String path)
    {
        thumbnailPath = path;
    }

    //
    // Parcelable
    //

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * オブジェクトの状態をパーセルに書き込む。
     *
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(syncId);
        dest.writeString(syncName);
        dest.writeString(series);
        // genre goes through writeParcelable, which writes its class name first. The reader
        // resolves it with Genre's class loader and gets null if null was written.
        dest.writeParcelable(genre, flags);
        // Each ItemDetail writes its full layout, Item fields and then its own. The reader passes
        // ItemDetail.CREATOR to createTypedArray at this same position.
        dest.writeTypedArray(itemDetailArray, flags);
        dest.writeString(description);
        dest.writeString(thumbnailPath);
        dest.writeString(shelfName);
        dest.writeString(authorString);
        dest.writeString(publisherString);
        dest.writeInt(shelfId);
        // Booleans are encoded as int 1 or 0, and the reader treats anything other than 1 as
        // false.
        dest.writeInt(hiddenFlag ? 1 : 0);
        dest.writeInt(deleteFlag ? 1 : 0);
        dest.writeInt(readOnlyFlag ? 1 : 0);
        dest.writeInt(bookmarkFlag ? 1 : 0);
        dest.writeInt(lockFlag ? 1 : 0);
        dest.writeInt(archiveFlag ? 1 : 0);
        // Date fields are plain longs and are copied unchanged in both directions.
        dest.writeLong(createdDate);
        dest.writeLong(updatedDate);
        dest.writeInt(completeFlag ? 1 : 0);
        dest.writeLong(downloadDate);
        dest.writeLong(lastReadDate);
        dest.writeLong(purchaseDate);
        dest.writeInt(rentalFlag ? 1 : 0);
        dest.writeLong(expiryDate);
        dest.writeLong(lastSyncDate);
    }

    // Parcelからインスタンスを復元するコンストラクタ
    public ProgramDetail(Parcel in) {
        /* Note: It is a must to read the super fields first */
        super(in);

        // syncId is the first subclass value after Program's block. The reads below must match
        // writeToParcel line for line: syncId, syncName, series, then genre, and so on.
        syncId = in.readString();
        syncName = in.readString();
        series = in.readString();
        genre = in.readParcelable(Genre.class.getClassLoader());
        itemDetailArray = in.createTypedArray(ItemDetail.CREATOR);
        description = in.readString();
        thumbnailPath = in.readString();
        shelfName = in.readString();
        authorString = in.readString();
        publisherString = in.readString();
        shelfId = in.readInt();
        hiddenFlag = in.readInt() == 1;
        deleteFlag = in.readInt() == 1;
        readOnlyFlag = in.readInt() == 1;
        bookmarkFlag = in.readInt() == 1;
        lockFlag = in.readInt() == 1;
        archiveFlag = in.readInt() == 1;
        createdDate = in.readLong();
        updatedDate = in.readLong();
        completeFlag = in.readInt() == 1;
        downloadDate = in.readLong();
        lastReadDate = in.readLong();
        purchaseDate = in.readLong();
        rentalFlag = in.readInt() == 1;
        expiryDate = in.readLong();
        lastSyncDate = in.readLong();
    }
}
