/*
 * Flat record for one book in the library. It holds identity, title, author and publisher text
 * with their kana forms, rating, thumbnail size, download and shelf placement state, time limits
 * and sales fields. It crosses process boundaries as an Android Parcel, and writeToParcel and the
 * Parcel constructor walk one fixed sequence of fields; that sequence, not the declaration order,
 * is the layout. Only some fields have accessors. ownerId, the kana strings, ratingCount, genre,
 * updateDate, purchaseDate and note are reached only through their public fields, and salesId has
 * a setter but no getter.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.parcel.creator.meta.libraryinformation.BookCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class Book implements Parcelable {

    public int ownerId;
    public int bookId;
    public String title;
    public String titleKana;
    public String author; 
    public String authorKana;
    public String publisher;
    public String publisherKana;
    public int rate;
    public int ratingCount;
    public String genre;

    /**
     * Declared with the thumbnail group but parceled near the end, right after
     * redownloadNotifyDate. It can be moved among the declarations freely, but not in
     * writeToParcel or the Parcel constructor alone.
     */
    public long fileSize;
    public String thumbnailPath; 
    public int thumbnailHeight;
    public int thumbnailWidth;
    /**
     * The three boolean fields travel as ints: writeToParcel maps true to 1 and false to 0, and
     * the Parcel constructor treats only 1 as true.
     */
    public boolean downloaded;
    public boolean newArrival;
    public long updateDate;
    public long purchaseDate;
    public String note;
    public int shelfId;
    public int bookShelfId;
    public int shelfPosition;
    public int displayMode;
    public int downloadStatus;
    public int purchaseDevice;
    /**
     * readingLimit, readingNotifyDate, redownloadLimit and redownloadNotifyDate have getters but
     * no setters, so they are filled through the public fields, as the Parcel constructor does.
     */
    public long readingLimit; 
    public long readingNotifyDate;
    public long redownloadLimit;
    public long redownloadNotifyDate;

    public int titleNo;
    public String productId; 
    public String salesId;
    public boolean reservationFlag; 
    public long deliveryDate;

    /**
     * Unmarshalling goes through BookCreator; whatever it builds has to consume the same field
     * sequence that writeToParcel produces.
     */
    public static final Parcelable.Creator<Book> CREATOR = new BookCreator();

    public int getBookId() {
        return bookId;
    }
    public String getTitle() {
        return title;
    }
    public String getAuthor() {
        return author;
    }
    public String getPublisher() {
        return publisher;
    }
    public int getRate() {
        return rate;
    }
    public String getThumbnailPath() {
        return thumbnailPath;
    }
    public int getThumbnailHeight() {
        return thumbnailHeight;
    }
    public int getThumbnailWidth() {
        return thumbnailWidth;
    }
    public boolean isDownloaded() {
        return downloaded;
    }
    public boolean isNewArrival() {
        return newArrival;
    }
    public int getShelfId() {
        return shelfId;
    }
    public int getBookShelfId() {
        return bookShelfId;
    }
    public int getShelfPosition() {
        return shelfPosition;
    }
    public int getDisplayMode() {
        return displayMode;
    }
    public int getDownloadStatus() {
        return downloadStatus;
    }
    public int getPurchaseDevice() {
        return purchaseDevice;
    }
    public long getReadingLimit() {
        return readingLimit;
    }
    public long getReadingNotifyDate() {
        return readingNotifyDate;
    }
    public long getRedownloadLimit() {
        return redownloadLimit;
    }
    public long getRedownloadNotifyDate() {
        return redownloadNotifyDate;
    }
    public long getFileSize() {
        return fileSize;
    }
    public int getTitleNo() {
        return titleNo;
    }
    public String getProductId() {
        return productId;
    }
    public boolean isReservationFlag() {
        return reservationFlag;
    }
    public long getDeliveryDate() {
        return deliveryDate;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setAuthor(String author)
    {
        this.author = author;
    }
    public void setPublisher(String publisher){
        this.publisher = publisher;
    }
    public void setRate(int rate) {
        this.rate = rate;
    }
    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }
    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
    public void setNewArrival(boolean newArrival) {
        this.newArrival = newArrival;
    }
    public void setShelfId(int shelfId) {
        this.shelfId = shelfId;
    }
    public void setBookShelfId(int bookShelfId) {
        this.bookShelfId = bookShelfId;
    }
    public void setShelfPosition(int shelfPosition) {
        this.shelfPosition = shelfPosition;
    }
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    public void setTitleNo(int titleNo) {
        this.titleNo = titleNo;
    }
    /**
     * Writes productId despite the lower-case id in the method name; there is no setProductId.
     */
    public void setProductid(String productid) {
        this.productId = productid;
    }
    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }
    public void setReservationFlag(boolean reservationFlag) {
        this.reservationFlag = reservationFlag;
    }
    public void setDeliveryDate(long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write below pairs with the read at the same position in the Parcel constructor. A
        // Parcel carries no field names, so a new field must be added at the same spot in both,
        // and one mismatch shifts every later value.
        dest.writeInt(ownerId);
        dest.writeInt(bookId);
        dest.writeString(title);
        dest.writeString(titleKana);
        dest.writeString(author); 
        dest.writeString(authorKana); 
        dest.writeString(publisher); 
        dest.writeString(publisherKana);
        dest.writeInt(rate); 
        dest.writeInt(ratingCount); 
        dest.writeString(genre); 

        dest.writeString(thumbnailPath); 
        dest.writeInt(thumbnailHeight); 
        dest.writeInt(thumbnailWidth); 
        dest.writeInt(downloaded ? 1 : 0); 
        dest.writeInt(newArrival ? 1 : 0); 
        dest.writeLong(updateDate); 
        dest.writeLong(purchaseDate); 
        dest.writeString(note); 
        dest.writeInt(shelfId); 
        dest.writeInt(bookShelfId); 
        dest.writeInt(shelfPosition); 
        dest.writeInt(displayMode); 
        dest.writeInt(downloadStatus); 
        dest.writeInt(purchaseDevice); 
        dest.writeLong(readingLimit); 
        dest.writeLong(readingNotifyDate); 
        dest.writeLong(redownloadLimit); 
        dest.writeLong(redownloadNotifyDate); 
        dest.writeLong(fileSize); 
        dest.writeInt(titleNo);
        dest.writeString(productId); 
        dest.writeString(salesId);
        dest.writeInt(reservationFlag ? 1 : 0);
        dest.writeLong(deliveryDate); 
    }

    /**
     * Restores the record by reading fields in exactly the order writeToParcel wrote them. It
     * reads ownerId, then bookId, then title and titleKana, so swapping the first two int reads
     * would silently exchange the owner and book ids.
     */
    public Book(Parcel in) {
        ownerId = in.readInt();
        bookId = in.readInt();
        title = in.readString();
        titleKana = in.readString();
        author = in.readString(); 
        authorKana = in.readString(); 
        publisher = in.readString(); 
        publisherKana = in.readString(); 
        rate = in.readInt(); 
        ratingCount = in.readInt(); 
        genre = in.readString(); 

        thumbnailPath = in.readString(); 
        thumbnailHeight = in.readInt(); 
        thumbnailWidth = in.readInt(); 
        // Any value other than 1, such as 2 or -1, reads back as false. writeToParcel only
        // produces 0 or 1, so a round trip is exact.
        downloaded = in.readInt() == 1; 
        newArrival = in.readInt() == 1; 
        updateDate = in.readLong(); 
        purchaseDate = in.readLong(); 
        note = in.readString(); 
        shelfId = in.readInt(); 
        bookShelfId = in.readInt(); 
        shelfPosition = in.readInt(); 
        displayMode = in.readInt(); 
        downloadStatus = in.readInt(); 
        purchaseDevice = in.readInt(); 
        readingLimit = in.readLong(); 
        readingNotifyDate = in.readLong(); 
        redownloadLimit = in.readLong(); 
        redownloadNotifyDate = in.readLong(); 
        fileSize = in.readLong(); 
        titleNo = in.readInt();
        productId = in.readString(); 
        salesId = in.readString();
        reservationFlag = in.readInt() == 1;
        deliveryDate = in.readLong(); 
    }

    /**
     * Leaves every int and long at 0, every boolean false and every String null. Callers then fill
     * the record through the setters or the public fields.
     */
    public Book() {

    }
}
