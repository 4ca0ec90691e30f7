/*
 * Carries one left-menu entry between components as a Parcelable. writeToParcel flattens the two
 * ints and the path, and CREATOR rebuilds an instance through the Parcel constructor, so both
 * sides must keep the same field order.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * A book shown in the left menu: book id, bookshelf id and thumbnail path.
 */
@Keep
@KeepPublicClassMembers
public class LeftMenuThumbnail implements Parcelable {
    /**
     * Android uses CREATOR to unparcel instances. newArray only allocates a null-filled array of
     * the requested size.
     */
    public static final Parcelable.Creator<LeftMenuThumbnail> CREATOR = new Parcelable.Creator<LeftMenuThumbnail>() {
        @Override
        public LeftMenuThumbnail createFromParcel(Parcel in) {
            return new LeftMenuThumbnail(in);
        }

        @Override
        public LeftMenuThumbnail[] newArray(int size) {
            return new LeftMenuThumbnail[size];
        }
    };

    public int book_id;
    public int bookShelfId;
    public String thumbnailpath;

    public LeftMenuThumbnail() {
    }

    public int getBook_id() {
        return book_id;
    }

    public int getBookShelfId() {
        return bookShelfId;
    }

    public String getThumbnailpath() {
        return thumbnailpath;
    }

    /**
     * Reads book_id, then bookShelfId, then thumbnailpath. A null path written by writeString
     * comes back as null.
     */
    public LeftMenuThumbnail(Parcel in) {
        book_id = in.readInt();
        bookShelfId = in.readInt();
        thumbnailpath = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means none of the flattened fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeInt(book_id);
        dest.writeInt(bookShelfId);
        dest.writeString(thumbnailpath);
    }
}
