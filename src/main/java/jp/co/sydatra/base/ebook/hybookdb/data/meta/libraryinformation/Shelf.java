/*
 * Describes one shelf: its id, position index, name, book count, the bookShelfId it carries, and a
 * lastBookPosition and lastBookId pair. Every field has a getter and setter. The whole record
 * moves through an Android Parcel as int, int, String and then four ints. writeToParcel writes
 * them in that order and the Parcel constructor reads them back in the same order.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.parcel.libraryinformation.ShelfCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class Shelf implements Parcelable {
    public int shelfId;
    public int index;
    public String name;
    public int bookCount;
    public int bookShelfId;
    public int lastBookPosition;
    public int lastBookId;

    public static final Parcelable.Creator<Shelf> CREATOR = new ShelfCreator();

    public int getBookCount() {
        return bookCount;
    }
    public int getBookShelfId() {
        return bookShelfId;
    }
    public int getIndex() {
        return index;
    }
    public int getLastBookId() {
        return lastBookId;
    }
    public int getLastBookPosition() {
        return lastBookPosition;
    }
    public String getName() {
        return name;
    }
    public int getShelfId() {
        return shelfId;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }
    public void setBookShelfId(int bookShelfId) {
        this.bookShelfId = bookShelfId;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public void setLastBookId(int lastBookId) {
        this.lastBookId = lastBookId;
    }
    public void setLastBookPosition(int lastBookPosition) {
        this.lastBookPosition = lastBookPosition;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setShelfId(int shelfId) {
        this.shelfId = shelfId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // shelfId and index are both ints and sit next to each other, so the Parcel layout cannot
        // catch a swap between them; keep this order in step with the constructor below.
        dest.writeInt(shelfId);
        dest.writeInt(index);
        dest.writeString(name);
        dest.writeInt(bookCount);
        dest.writeInt(bookShelfId);
        dest.writeInt(lastBookPosition);
        dest.writeInt(lastBookId);
    }

    /**
     * Mirrors writeToParcel field for field. Swapping the first two reads would turn a shelf with
     * id 7 at index 2 into one with id 2 at index 7.
     */
    public Shelf(Parcel in) {
        shelfId = in.readInt();
        index = in.readInt();
        name = in.readString();
        bookCount = in.readInt();
        bookShelfId = in.readInt();
        lastBookPosition = in.readInt();
        lastBookId = in.readInt();
    }

    /**
     * Leaves the ints at 0 and the name null until the setters run.
     */
    public Shelf() {

    }
}
