/*
 * Holds one thumbnail record and parcels it. The record is its id, the book it belongs to, a file
 * path, device type and status codes, and pixel width and height. The Parcel constructor reads
 * int, int, string, then four ints, which is exactly the order writeToParcel writes them.
 * Unparceling goes through ThumbnailCreator.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.ThumbnailCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * Thumbnail record of a book: path, device type (task.ThumbnailDeviceType), status (task.ThumbnailStatus) and size.
 */
@Keep
@KeepPublicClassMembers
public class Thumbnail implements Parcelable {
    /**
     * Unparceling is delegated to ThumbnailCreator rather than an inline creator.
     */
    public static final Parcelable.Creator<Thumbnail> CREATOR = new ThumbnailCreator();

    /**
     * A new instance built with the no-argument constructor has every int at 0 and path null until
     * set.
     */
    public int thumbnailId;
    public int bookId;
    public String path;
    public int deviceType;
    public int status;
    public int width;
    public int height;

    public Thumbnail() {
    }

    public int getThumbnailId() {
        return thumbnailId;
    }

    public void setThumbnailId(int thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Example: a thumbnail with id 5, book 12, width 200 and height 300 is read back as 5, 12, the
     * path string, the device type, the status, 200 and 300. Reading an int where a string was
     * written would misalign every later field.
     */
    public Thumbnail(Parcel in) {
        thumbnailId = in.readInt();
        bookId = in.readInt();
        path = in.readString();
        deviceType = in.readInt();
        status = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeInt(thumbnailId);
        dest.writeInt(bookId);
        dest.writeString(path);
        dest.writeInt(deviceType);
        dest.writeInt(status);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
