/*
 * Holds an item record (ID, type, prices, file counts, download limit, release date and several
 * flags) and moves it between Android components through a Parcel. writeToParcel and the
 * Item(Parcel) constructor must handle the same fields in the same order, because a Parcel carries
 * no field names. A field added to one side must be added to the other at the same position.
 * ItemDetail writes its own fields after these, so this order is also the prefix its reader
 * expects. priceArrayList lives only in memory, and getPriceArray checks it before the serialized
 * priceList.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.task.parcel.ItemCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class Item implements Parcelable {

    public static final Parcelable.Creator<Item> CREATOR = new ItemCreator();

    public long fileSize;
    public boolean hiddenFlag;
    public String itemId;
    public boolean ownedFlag;
    public int itemType;
    public boolean boughtFlag;
    public int fileCount;
    public boolean sampleFlagEXS;
    public Price priceList[];
    public boolean newArrivalFlag;
    public boolean preorderStatus;
    public boolean traceZoomFlag;
    public boolean readerFlag;
    public String releaseDate;
    public int maxDownloadCount;

    // 要素があればpriceListより優先して返す(Parcelには書き込まない)
    public transient ArrayList<Price> priceArrayList;

    public Item()
    {
        // Items built this way start with an empty price array instead of null. The Parcel
        // constructor skips this step, so there priceList is null whenever null was written.
        setPriceArray(new Price[0]);
    }

    public long getFileSize()
    {
        return fileSize;
    }

    public String getItemId()
    {
        return itemId;
    }

    public int getItemType()
    {
        return itemType;
    }

    /**
     * Returns a new array copied from priceArrayList when that list has at least one element.
     * Otherwise it returns the priceList field itself, which may be null or empty and is shared
     * with the caller. Example: a list of two prices yields a fresh two-element array, so writing
     * into that array does not change the list.
     */
    public Price[] getPriceArray()
    {
        if(priceArrayList != null && priceArrayList.size() > 0){
            return priceArrayList.toArray(new Price[priceArrayList.size()]);
        }
        return this.priceList;
    }

    public String getReleaseDate()
    {
        return releaseDate;
    }

    public boolean isBoughtFlag()
    {
        return boughtFlag;
    }

    public boolean isPreorderStatus()
    {
        return preorderStatus;
    }

    public boolean isReaderFlag()
    {
        return readerFlag;
    }

    public boolean isSampleFlagEXS()
    {
        return sampleFlagEXS;
    }

    public boolean isTraceZoomFlag()
    {
        return traceZoomFlag;
    }

    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }

    public void setItemType(int i)
    {
        itemType = i;
    }

    public void setPriceArray(Price[] priceArray)
    {
        this.priceList = priceArray;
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
        dest.writeString(itemId);
        dest.writeInt(itemType);
        // Only priceList is written, so entries held in priceArrayList do not reach the receiver.
        // A null array round-trips as null.
        dest.writeTypedArray(priceList, flags);
        dest.writeInt(maxDownloadCount);
        dest.writeInt(fileCount);
        // Booleans travel as int 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(hiddenFlag ? 1 : 0);
        dest.writeInt(boughtFlag ? 1 : 0);
        dest.writeLong(fileSize);
        dest.writeInt(traceZoomFlag ? 1 : 0);
        dest.writeInt(readerFlag ? 1 : 0);
        dest.writeString(releaseDate);
        dest.writeInt(newArrivalFlag ? 1 : 0);
        dest.writeInt(ownedFlag ? 1 : 0);
        dest.writeInt(preorderStatus ? 1 : 0);
        dest.writeInt(sampleFlagEXS ? 1 : 0);
    }

    // Parcelからインスタンスを復元するコンストラクタ
    public Item(Parcel in) {
        // Must read in exactly the order writeToParcel writes. ItemDetail(Parcel) relies on this
        // constructor consuming the shared prefix before it reads its own fields.
        itemId = in.readString();
        itemType = in.readInt();
        priceList = in.createTypedArray(Price.CREATOR);
        maxDownloadCount = in.readInt();
        fileCount = in.readInt();
        hiddenFlag = in.readInt() == 1;
        boughtFlag = in.readInt() == 1;
        fileSize = in.readLong();
        traceZoomFlag = in.readInt() == 1;
        readerFlag = in.readInt() == 1;
        releaseDate = in.readString();
        newArrivalFlag = in.readInt() == 1;
        ownedFlag = in.readInt() == 1;
        preorderStatus = in.readInt() == 1;
        sampleFlagEXS = in.readInt() == 1;
    }

}
