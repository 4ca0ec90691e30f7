/*
 * Holds a book id with its description, last datetime and file size, and carries them through an
 * Android Parcel. writeToParcel writes int, String, long, long, and the Parcel constructor reads
 * them in the same order. Only the three non-id fields have getters and there are no setters, so
 * values are assigned through the public fields.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.parcel.libraryinformation.ListBookDetailCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class ListBookDetail implements Parcelable {
    /**
     * bookId is parceled first but has no getter, so it is read from the field directly.
     */
    public int bookId;
    public String description;
    public long lastDatetime;
    public long fileSize;

    public static final Parcelable.Creator<ListBookDetail> CREATOR = new ListBookDetailCreator();

    public String getDescription() {
        return description;
    }
    public long getFileSize() {
        return fileSize;
    }
    public long getLastDatetime() {
        return lastDatetime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeString(description);
        dest.writeLong(lastDatetime);
        dest.writeLong(fileSize);
    }

    /**
     * Empty record; the library database fills it.
     */
    public ListBookDetail() {
    }

    public ListBookDetail(Parcel in) {
        bookId = in.readInt();
        description = in.readString();
        lastDatetime = in.readLong();
        fileSize = in.readLong();
    }

}
