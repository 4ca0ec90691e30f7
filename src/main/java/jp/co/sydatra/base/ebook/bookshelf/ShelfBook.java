/*
 * Book subtype that adds a series name and a first-volume flag and can travel through an Android
 * Parcel. The Parcel constructor and writeToParcel let Book handle its own fields first, then read
 * or write the two added ones. CREATOR, a ShelfBookCreator, builds instances from a Parcel through
 * that constructor.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;

/**
 * シェルフ用の書籍データ。
 */
public class ShelfBook extends Book implements Parcelable {
    public static final Parcelable.Creator<ShelfBook> CREATOR = new ShelfBookCreator();

    private boolean firstVolume;
    private String seriesName;

    public ShelfBook(int bookId, String title, String author, String pub, int rate, String thumbURL,
                     int titleNo, boolean isFirst, String seriesName, int downloadFlag, boolean wdmIsDownloaded, String fileUUID,
                     boolean isNewArrival, long fileSize, String salesId, boolean reservationFlag, long deliveryDate) {

        // Every argument is stored through a setter. wdmIsDownloaded goes to setDownloaded and
        // fileUUID to setProductid.
        setBookId(bookId);
        setTitle(title);
        setAuthor(author);
        setPublisher(pub);
        setRate(rate);
        setThumbnailPath(thumbURL);
        setTitleNo(titleNo);
        setFirstVolume(isFirst);
        setSeriesName(seriesName);
        setDownloadStatus(downloadFlag);
        setDownloaded(wdmIsDownloaded);
        setProductid(fileUUID);
        setNewArrival(isNewArrival);
        setFileSize(fileSize);
        setSalesId(salesId);
        setReservationFlag(reservationFlag);
        setDeliveryDate(deliveryDate);
    }

    public void setFirstVolume(boolean flag) {
        firstVolume = flag;
    }

    public boolean isFirstVolume() {
        return firstVolume;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String name) {
        seriesName = name;
    }

    public ShelfBook(Parcel in) {
        // Book's fields come first. The reads below must follow the write order in writeToParcel:
        // seriesName, then firstVolume.
        super(in);

        seriesName = in.readString();
        // The flag travels as an int: 1 reads as true, any other value as false.
        firstVolume = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(seriesName);
        dest.writeInt(firstVolume ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // 0 means no special contents such as file descriptors are flagged.
        return 0;
    }
}
