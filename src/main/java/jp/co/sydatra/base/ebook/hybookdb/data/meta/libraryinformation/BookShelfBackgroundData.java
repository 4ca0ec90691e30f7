/*
 * Holds the appearance of one bookshelf background and parcels it. The values are a name, an int
 * type, a local path, a URL, and three colour strings. The inline CREATOR calls the Parcel
 * constructor, which reads the fields in the order writeToParcel writes them. set copies another
 * instance's values into this one, so a caller can update an existing object in place instead of
 * replacing it.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * Background of a bookshelf: type (task.BookshelfBackground), name, local path, URL and the colours of background, shelf line and label text.
 */
@Keep
@KeepPublicClassMembers
public class BookShelfBackgroundData implements Parcelable {
    /**
     * createFromParcel delegates to the Parcel constructor. newArray returns a null-filled array
     * of the given size.
     */
    public static final Parcelable.Creator<BookShelfBackgroundData> CREATOR = new Parcelable.Creator<BookShelfBackgroundData>() {
        @Override
        public BookShelfBackgroundData createFromParcel(Parcel in) {
            return new BookShelfBackgroundData(in);
        }

        @Override
        public BookShelfBackgroundData[] newArray(int size) {
            return new BookShelfBackgroundData[size];
        }
    };

    /**
     * Every String field here may be null, for example backgroundUrl when only a local path is
     * used.
     */
    public String backgroundName;
    /**
     * The type is stored as a plain int. Nothing in this class checks its range.
     */
    public int backgroundType;
    public String backgroundPath;
    public String backgroundUrl;
    public String backgroundColor;
    public String lineColor;
    public String labelFontColor;

    public BookShelfBackgroundData() {
    }

    public String getBackgroundName() {
        return backgroundName;
    }

    public void setBackgroundName(String backgroundName) {
        this.backgroundName = backgroundName;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public String getLabelFontColor() {
        return labelFontColor;
    }

    public void setLabelFontColor(String labelFontColor) {
        this.labelFontColor = labelFontColor;
    }

    /**
     * Copies every value of data into this instance.
     */
    public void set(BookShelfBackgroundData data) {
        // data must not be null, or the first read throws NullPointerException. The strings are
        // shared references, and since String is immutable, a later setter on either object does
        // not change the other. Copying an instance into itself leaves it unchanged.
        backgroundName = data.backgroundName;
        backgroundType = data.backgroundType;
        backgroundPath = data.backgroundPath;
        backgroundUrl = data.backgroundUrl;
        backgroundColor = data.backgroundColor;
        lineColor = data.lineColor;
        labelFontColor = data.labelFontColor;
    }

    /**
     * The type is the second value, not the first: a background named N with type 2 is read as
     * string N, int 2, then five strings. Reading a string in its place would misalign every later
     * field.
     */
    public BookShelfBackgroundData(Parcel in) {
        backgroundName = in.readString();
        backgroundType = in.readInt();
        backgroundPath = in.readString();
        backgroundUrl = in.readString();
        backgroundColor = in.readString();
        lineColor = in.readString();
        labelFontColor = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 tells the platform the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(backgroundName);
        // The only int in the layout; it must stay second to match the constructor.
        dest.writeInt(backgroundType);
        dest.writeString(backgroundPath);
        dest.writeString(backgroundUrl);
        dest.writeString(backgroundColor);
        dest.writeString(lineColor);
        dest.writeString(labelFontColor);
    }
}
