/*
 * Describes one bookshelf: id, name, lock and default flags, display order and type, a nested
 * BookShelfBackgroundData, remembered book position, sort state, counts and a syncId. The long
 * constructor copies its arguments through the setters, first packing the seven background
 * arguments into a BookShelfBackgroundData. The record crosses an Android Parcel with the
 * background nested through writeParcelable. isLockFlag reports the lock only while
 * AppConfig.secretBookshelf is on.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.parcel.libraryinformation.BookShelfCreator;
import jp.co.sydatra.base.ebook.util.AppConfig;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class BookShelf implements Parcelable {
    public int bookShelfId; 
    public String name; 
    public boolean lockFlag; 
    /**
     * displayOrder, sortLastSectionIndex, sortLastSectionOrder and sortLastBookId have setters but
     * no getters, so they are read through the public fields.
     */
    public int displayOrder; 
    public boolean defaultFlag; 

    //背景情報 
    public BookShelfBackgroundData backgroundData = new BookShelfBackgroundData();

    public int displayType; 
    public int lastShelfIndex; 
    public int lastBookPosition; 
    public int lastBookId; 

    public int sortFlag; 
    public int sortLastSectionType; 
    public int sortLastSectionIndex; 
    public int sortLastSectionOrder; 
    public int sortLastBookId; 
    public int shelfCount; 
    public int bookCount; 
    public String syncId; 

    public static final Parcelable.Creator<BookShelf> CREATOR = new BookShelfCreator();

    /**
     * Takes 24 positional parameters, and many ints sit next to each other, so arguments must
     * follow this exact order. backgroundName and backgroundUrl have no getters on this class and
     * are reached through getBackgroundData.
     */
    public BookShelf(int bookShelfId,
            String name, 
            boolean lockFlag, 
            int displayOrder, 
            boolean defaultFlag, 

            //背景情報  
            String backgroundName, 
            int backgroundType, 
            String backgroundPath, 
            String backgroundUrl, 
            String backgroundColor, 
            String lineColor, 
            String labelFontColor, 
            int displayType, 
            int lastShelfIndex, 
            int lastBookPosition, 
            int lastBookId, 

            int sortFlag,
            int sortLastSectionType, 
            int sortLastSectionIndex, 
            int sortLastSectionOrder, 
            int sortLastBookId, 
            int shelfCount, 
            int bookCount, 
            String syncId 
            ) {
        setBookShelfId(bookShelfId);
        setName(name);
        setLockFlag(lockFlag);
        setDisplayOrder(displayOrder);
        setDefaultFlag(defaultFlag);

        // Gathers the background arguments into a temporary object and hands it to
        // setBackgroundData. That setter passes it to set on the instance this shelf already holds
        // and does not store bd itself.
        BookShelfBackgroundData bd = new BookShelfBackgroundData();;
        bd.setBackgroundName(backgroundName);
        bd.setBackgroundType(backgroundType);
        bd.setBackgroundPath(backgroundPath);
        bd.setBackgroundUrl(backgroundUrl);
        bd.setBackgroundColor(backgroundColor);
        bd.setLineColor(lineColor);
        bd.setLabelFontColor(labelFontColor);
        setBackgroundData(bd);

        setDisplayType(displayType);
        setLastShelfIndex(lastShelfIndex);
        setLastBookPosition(lastBookPosition);
        setLastBookId(lastBookId);
        setSortFlag(sortFlag);
        setSortLastSectionType(sortLastSectionType);
        setSortLastSectionIndex(sortLastSectionIndex);
        setSortLastSectionOrder(sortLastSectionOrder);
        setSortLastBookId(sortLastBookId);
        setShelfCount(shelfCount);
        setBookCount(bookCount);
        setSyncId(syncId);
    }

    /**
     * backgroundData still starts as a new BookShelfBackgroundData from its field initializer, so
     * the delegating background getters have an object to call.
     */
    public BookShelf() {

    }

    // 以下、getter

    public int getBookShelfId() {
        return bookShelfId;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored lockFlag only when AppConfig.secretBookshelf is true; otherwise every
     * shelf reports unlocked. setLockFlag and writeToParcel use the raw field, so a locked shelf
     * stays locked in the Parcel even while the setting is off.
     */
    public boolean isLockFlag() {
        if (AppConfig.secretBookshelf) {
            return lockFlag;
        }

        return false;
    }

    public boolean isDefaultFlag() {
        return defaultFlag;
    }

    public BookShelfBackgroundData getBackgroundData() {
        return backgroundData;
    }

    /**
     * This and the background getters after it read through the current backgroundData object
     * rather than keeping their own copies on the shelf.
     */
    public String getBackgroundPath() {
        return backgroundData.getBackgroundPath();
    }

    public int getBackgroundType() {
        return backgroundData.getBackgroundType();
    }

    public String getBackgroundColor() {
        return backgroundData.getBackgroundColor();
    }

    public String getLineColor() {
        return backgroundData.getLineColor();
    }

    public String getLabelFontColor() {
        return backgroundData.getLabelFontColor();
    }

    public int getDisplayType() {
        return displayType;
    }

    public int getLastShelfIndex() {
        return lastShelfIndex;
    }

    public int getLastBookPosition() {
        return lastBookPosition;
    }

    public int getLastBookId() {
        return lastBookId;
    }

    public int getSortFlag() {
        return sortFlag;
    }

    public int getSortLastSectionType() {
        return sortLastSectionType;
    }

    public int getShelfCount() {
        return shelfCount;
    }

    public int getBookCount() {
        return bookCount;
    }

    public String getSyncId() {
        return syncId;
    }

    // 以下、setter

    public void setBookShelfId(int bookShelfId) {
        this.bookShelfId = bookShelfId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLockFlag(boolean lockFlag) {
        this.lockFlag = lockFlag;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setDefaultFlag(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    /**
     * The held object is kept, so a reference obtained earlier from getBackgroundData points at
     * the same object that set is called on.
     */
    public void setBackgroundData(BookShelfBackgroundData backgroundData) {
        this.backgroundData.set(backgroundData);
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setLastShelfIndex(int lastShelfIndex) {
        this.lastShelfIndex = lastShelfIndex;
    }

    public void setLastBookPosition(int lastBookPosition) {
        this.lastBookPosition = lastBookPosition;
    }

    public void setLastBookId(int lastBookId) {
        this.lastBookId = lastBookId;
    }

    public void setSortFlag(int sortFlag) {
        this.sortFlag = sortFlag;
    }

    public void setSortLastSectionType(int sortLastSectionType) {
        this.sortLastSectionType = sortLastSectionType;
    }

    public void setSortLastSectionIndex(int sortLastSectionIndex) {
        this.sortLastSectionIndex = sortLastSectionIndex;
    }

    public void setSortLastSectionOrder(int sortLastSectionOrder) {
        this.sortLastSectionOrder = sortLastSectionOrder;
    }

    public void setSortLastBookId(int sortLastBookId) {
        this.sortLastBookId = sortLastBookId;
    }

    public void setShelfCount(int shelfCount) {
        this.shelfCount = shelfCount;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel layout differs from the declaration order, because displayType is written
        // before backgroundData. The Parcel constructor reads in this same sequence, so both lists
        // must be edited together.
        dest.writeInt(bookShelfId);
        dest.writeString(name);
        dest.writeInt(lockFlag ? 1 : 0);
        dest.writeInt(displayOrder);
        dest.writeInt(defaultFlag ? 1 : 0);
        dest.writeInt(displayType);
        // writeParcelable records the object's class name before its contents, and it is passed 0
        // rather than the incoming flags.
        dest.writeParcelable(backgroundData, 0);
        dest.writeInt(lastShelfIndex);
        dest.writeInt(lastBookPosition);
        dest.writeInt(lastBookId);
        dest.writeInt(sortFlag);
        dest.writeInt(sortLastSectionType);
        dest.writeInt(sortLastSectionIndex);
        dest.writeInt(sortLastSectionOrder);
        dest.writeInt(sortLastBookId);
        dest.writeInt(shelfCount);
        dest.writeInt(bookCount);
        dest.writeString(syncId);
    }

    public BookShelf(Parcel in) {
        bookShelfId = in.readInt();
        name = in.readString();
        // Both flags are decoded as greater than zero, which matches the 1 or 0 that writeToParcel
        // writes.
        lockFlag = in.readInt() > 0;
        displayOrder = in.readInt();
        defaultFlag = in.readInt() > 0;
        displayType = in.readInt();

        // Replaces the object made by the field initializer with the one read from the Parcel. The
        // BookShelfBackgroundData class loader resolves the class name that writeParcelable
        // stored.
        backgroundData = in.readParcelable(BookShelfBackgroundData.class.getClassLoader());

        lastShelfIndex = in.readInt();
        lastBookPosition = in.readInt();
        lastBookId = in.readInt();
        sortFlag = in.readInt();
        sortLastSectionType = in.readInt();
        sortLastSectionIndex = in.readInt();
        sortLastSectionOrder = in.readInt();
        sortLastBookId = in.readInt();
        shelfCount = in.readInt();
        bookCount = in.readInt();
        syncId = in.readString();
    }
}
