/*
 * Holds one shelf entry, with an id, a name, a count and the isIncludeSeries integer, and offers
 * plain getters and setters. The entry crosses an Android Parcel as int, String, int, int.
 * writeToParcel and the Parcel constructor use the same order, so any change to one must be
 * repeated in the other. isIncludeSeries is kept as a raw int, so any value round-trips unchanged.
 * The empty constructor leaves the ints at 0 and the name null.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.parcel.libraryinformation.BmsShelfCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class BmsShelf implements Parcelable {

    public int shelfId;
    public String shelfName;
    public int count;
    public int isIncludeSeries;

    public static final Parcelable.Creator<BmsShelf> CREATOR = new BmsShelfCreator();

    public int getCount() {
        return count;
    }
    public int getIsIncludeSeries() {
        return isIncludeSeries;
    }
    public int getShelfId() {
        return shelfId;
    }
    public String getShelfName() {
        return shelfName;
    }

    public void setCount(int count) {
        this.count = count;
    }
    public void setIsIncludeSeries(int isIncludeSeries) {
        this.isIncludeSeries = isIncludeSeries;
    }
    public void setShelfId(int shelfId) {
        this.shelfId = shelfId;
    }
    public void setShelfName(String shelfName) {
        this.shelfName = shelfName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shelfId);
        dest.writeString(shelfName);
        dest.writeInt(count);
        dest.writeInt(isIncludeSeries);
    }

    public BmsShelf(Parcel in) {
        shelfId = in.readInt();
        shelfName = in.readString();
        count = in.readInt();
        isIncludeSeries = in.readInt();
    }

    public BmsShelf() {

    }
}
