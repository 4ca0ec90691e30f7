/*
 * Extends the Item record with file lists, image and detail URLs, sale and expiry times, and
 * review data. It serializes them by appending these fields after Item's own in the Parcel. The
 * writer calls super.writeToParcel first and the reader calls super(in) first. The two sides stay
 * aligned only while both keep the same field order.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.ItemDetailCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class ItemDetail extends Item implements Parcelable {

    /**
     * Hides Item.CREATOR. Code that rebuilds ItemDetail instances, such as ProgramDetail's
     * createTypedArray call, must pass this one.
     */
    public static final Parcelable.Creator<ItemDetail> CREATOR = new ItemDetailCreator();

    public FileInformation sampleFileList[];
    public String coverUrl;
    public int purchaseDeviceType;
    public long saleToDate;
    public long expireDate;

    public FileInformation fileList[];

    // レビュー
    public String reviewIds[];
    public String reviewText;

    public long saleFromDate;
    public String thumbnailUrl;
    public String detailUrl;

    public long updateDate;
    public boolean lendableFlag;

    public boolean downloadableFlag;
    public boolean trialFlag;


    /**
     * The implicit super() also gives an empty price array. A default ItemDetail therefore has
     * non-null, empty price, file, sample-file and review arrays.
     */
    public ItemDetail()
    {
        setSampleFileArray(new FileInformation[0]);
        setFileArray(new FileInformation[0]);
        setReviewIdArray(new String[0]);
    }

    public long getSaleFromDate()
    {
        return saleFromDate;
    }

    public long getSaleToDate()
    {
        return saleToDate;
    }

    public void setFileArray(FileInformation[] fileArray)
    {
        this.fileList = fileArray;
    }

    public void setPurchaseDeviceType(int i)
    {
        purchaseDeviceType = i;
    }

    public void setReviewIdArray(String[] reviewArray)
    {
        this.reviewIds = reviewArray;
    }

    public void setSampleFileArray(FileInformation[] sampleFileArray)
    {
        this.sampleFileList = sampleFileArray;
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
        // Item's fields must come first. Writing the subclass fields before them would shift every
        // value read by ItemDetail(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeInt(downloadableFlag ? 1 : 0);
        dest.writeTypedArray(sampleFileList, flags);
        dest.writeString(coverUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(detailUrl);
        dest.writeLong(updateDate);
        dest.writeInt(purchaseDeviceType);
        dest.writeInt(trialFlag ? 1 : 0);
        dest.writeInt(lendableFlag ? 1 : 0);
        dest.writeLong(expireDate);
        dest.writeTypedArray(fileList, flags);
        // writeStringArray writes a length and then each string. A null array is read back by
        // createStringArray as null.
        dest.writeStringArray(reviewIds);
        dest.writeString(reviewText);
        dest.writeLong(saleFromDate);
        dest.writeLong(saleToDate);
    }

    // Parcelからインスタンスを復元するコンストラクタ
    public ItemDetail(Parcel in) {
        /* Note: It is a must to read the shared fields first */
        super(in);
        downloadableFlag = in.readInt() == 1;
        sampleFileList = in.createTypedArray(FileInformation.CREATOR);
        coverUrl = in.readString();
        thumbnailUrl = in.readString();
        detailUrl = in.readString();
        updateDate = in.readLong();
        purchaseDeviceType = in.readInt();
        trialFlag = in.readInt() == 1;
        lendableFlag = in.readInt() == 1;
        expireDate = in.readLong();
        // fileList and sampleFileList are both read with FileInformation.CREATOR. They sit at the
        // eleventh and second positions after Item's block, the same places they were written.
        fileList = in.createTypedArray(FileInformation.CREATOR);
        reviewIds = in.createStringArray();
        reviewText = in.readString();
        saleFromDate = in.readLong();
        saleToDate = in.readLong();
    }
}
