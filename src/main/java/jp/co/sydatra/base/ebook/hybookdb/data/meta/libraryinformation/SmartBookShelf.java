/*
 * Holds one bookshelf record of library data and passes it between Android components as a
 * Parcelable. Background and style values are not stored here. They are read through the nested
 * background object, so those getters need it to be non-null. The Parcel constructor and
 * writeToParcel must keep the same field order and types, because a Parcel carries no field names.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.parcel.libraryinformation.SmartBookShelfCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * Keeps the class and its public members from being stripped or renamed by ProGuard, so code that
 * reaches them by name still finds them.
 */
@KeepPublicClassMembers
@Keep
public class SmartBookShelf implements Parcelable{
    
    
    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<SmartBookShelf> CREATOR =
        new SmartBookShelfCreator();
    
    public int bookShelfId;
    public String name;
    public int displayOrder;
    public int displayType;
    /**
     * Starts as an empty object so the background getters work on a new record. The Parcel
     * constructor replaces it with whatever was written, which is null if null was written.
     */
    public BookShelfBackgroundData background = new BookShelfBackgroundData();
    public int lastSectionType;
    public int lastSectionIndex;
    public int lastSectionOrder;
    public int lastBookId;
    public int bookCount;
    public String syncId;

    public int getBookShelfId() {
        return bookShelfId;
    }
    
    public String getName() {
        return name;
    }
    
    public int getDisplayOrder() {
        return displayOrder;
    }
    
    public int getDisplayType() {
        return displayType;
    }
    
    /**
     * Each background getter delegates to background and throws NullPointerException when it is
     * null.
     */
    public String getBackgroundName() {
        return background.getBackgroundName();
    }
    
    public String getBackgroundUrl() {
        return background.getBackgroundUrl();
    }
    
    public String getBackgroundPath() {
        return background.getBackgroundPath();
    }
    
    public String getBackgroundColor() {
        return background.getBackgroundColor();
    }
    
    public String getLabelFontColor() {
        return background.getLabelFontColor();
    }
    
    public int getBackgroundType() {
        return background.getBackgroundType();
    }
    
    public String getLineColor() {
        return background.getLineColor();
    }
    
    public int getLastSectionType() {
        return lastSectionType;
    }
    
    public int getLastSectionIndex() {
        return lastSectionIndex;
    }
    
    public int getLastSectionOrder() {
        return lastSectionOrder;
    }
    
    public int getLastBookId() {
        return lastBookId;
    }
    
    public int getBookCount() {
        return bookCount;
    }
    
    public String getSyncId() {
        return syncId;
    }
    
    /**
     * Empty record; the library database fills it.
     */
    public SmartBookShelf() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Moving or adding a field on one
     * side alone shifts every later read.
     */
    public SmartBookShelf(Parcel in) {
        bookShelfId = in.readInt();
        name = in.readString();
        displayOrder = in.readInt();
        displayType = in.readInt();
        background = in.readParcelable(BookShelfBackgroundData.class.getClassLoader());
        lastSectionType = in.readInt();
        lastSectionIndex = in.readInt();
        lastSectionOrder = in.readInt();
        lastBookId = in.readInt();
        bookCount = in.readInt();
        syncId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookShelfId);
        dest.writeString(name);
        dest.writeInt(displayOrder);
        dest.writeInt(displayType);
        dest.writeParcelable(background, 0);
        dest.writeInt(lastSectionType);
        dest.writeInt(lastSectionIndex);
        dest.writeInt(lastSectionOrder);
        dest.writeInt(lastBookId);
        dest.writeInt(bookCount);
        dest.writeString(syncId);
    }
}
