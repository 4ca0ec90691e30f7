/*
 * Holds a section's index, name and book count, with getters but no setters, and carries them
 * through an Android Parcel as int, String, int. writeToParcel and the Parcel constructor keep
 * that order. With no setters, values are assigned to the public fields directly.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.parcel.libraryinformation.ShelfSectionCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class ShelfSection implements Parcelable {
    public int index;
    public String name;
    public int bookCount;

    public static final Parcelable.Creator<ShelfSection> CREATOR = new ShelfSectionCreator();

    public int getIndex() {
        return index;
    }
    public String getName() {
        return name;
    }
    public int getBookCount() {
        return bookCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(name);
        dest.writeInt(bookCount);
    }

    /**
     * Empty record; the library database fills it.
     */
    public ShelfSection() {
    }

    /**
     * Reads the three fields back in the order writeToParcel wrote them; the name comes back null
     * if null was written.
     */
    public ShelfSection(Parcel in) {
        index = in.readInt();
        name = in.readString();
        bookCount = in.readInt();
    }

}
