/*
 * Holds eight reading values for a book: writing direction, page mode, font size, last index, last
 * date and time, last turning, line spacing and theme. They go into an Android parcel in a fixed
 * order that the Parcel constructor reads back, and SyncReading appends its fields after them.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.parcel.viewerinformation.ReadingCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class Reading implements Parcelable {
    public int writingDirection;
    public int pageMode;
    public double fontSize;
    public long lastIndex;
    public long lastDateTime;
    public int lastTurning;
    public int lineSpace;
    public int theme;

    public double getFontSize() {
        return this.fontSize;
    }

    public long getLastDateTime() {
        return this.lastDateTime;
    }

    public long getLastIndex() {
        return this.lastIndex;
    }

    public int getLastTurning() {
        return this.lastTurning;
    }

    public int getLineSpace() {
        return this.lineSpace;
    }

    public int getTheme() {
        return this.theme;
    }

    // Implement Parcelable.
    public static final Parcelable.Creator<Reading> CREATOR = new ReadingCreator();

    @Override public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel's layout: the constructor reads the same types in the same order,
     * and a subclass's fields start right after theme.
     */
    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeInt(writingDirection);
        out.writeInt(pageMode);
        out.writeDouble(fontSize);
        out.writeLong(lastIndex);
        out.writeLong(lastDateTime);
        out.writeInt(lastTurning);
        out.writeInt(lineSpace);
        out.writeInt(theme);
    }

    public Reading(Parcel in) {
        writingDirection = in.readInt();
        pageMode = in.readInt();
        fontSize = in.readDouble();
        lastIndex = in.readLong();
        lastDateTime = in.readLong();
        lastTurning = in.readInt();
        lineSpace = in.readInt();
        theme = in.readInt();
    }

    /**
     * Leaves every field at zero; values are then set through the public fields, since this class
     * declares only getters.
     */
    public Reading() {

    }
}
