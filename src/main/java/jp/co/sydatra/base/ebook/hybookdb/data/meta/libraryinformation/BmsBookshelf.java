/*
 * Holds one bookshelf entry, with an id, a name and the isIncludeSeries integer, and offers plain
 * getters and setters. The entry moves across an Android Parcel as int, String, int. writeToParcel
 * and the Parcel constructor handle these in the same order, so reordering either side alone would
 * shift every later read. The empty constructor leaves both ints at 0 and the name null, for
 * callers that fill the entry through the setters.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.parcel.libraryinformation.BmsBookshelfCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class BmsBookshelf implements Parcelable {
    public int bookshelfId;
    public String bookshelfName;
    public int isIncludeSeries;

    public static final Parcelable.Creator<BmsBookshelf> CREATOR = new BmsBookshelfCreator();

    public int getBookshelfId() {
        return bookshelfId;
    }
    public String getBookshelfName() {
        return bookshelfName;
    }
    public int getIsIncludeSeries() {
        return isIncludeSeries;
    }

    public void setBookshelfId(int bookshelfId) {
        this.bookshelfId = bookshelfId;
    }
    public void setBookshelfName(String bookshelfName) {
        this.bookshelfName = bookshelfName;
    }
    public void setIsIncludeSeries(int isIncludeSeries) {
        this.isIncludeSeries = isIncludeSeries;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookshelfId);
        dest.writeString(bookshelfName);
        dest.writeInt(isIncludeSeries);
    }

    public BmsBookshelf(Parcel in) {
        bookshelfId = in.readInt();
        bookshelfName = in.readString();
        isIncludeSeries = in.readInt();
    }

    public BmsBookshelf() {

    }

}
