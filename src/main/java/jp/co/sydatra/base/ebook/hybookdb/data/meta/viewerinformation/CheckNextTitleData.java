/*
 * Carries what is known about the next title: a NextBookState status, its book id, title, title id
 * and number, thumbnail path, name and URL, description, subtitle, a deleted flag, program and
 * item ids, and an int message. All fourteen fields go through an Android parcel, written by
 * writeToParcel and read by the Parcel constructor in one shared order, so a field added on one
 * side must be added at the same place on the other.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.parcel.viewerinformation.CheckNextTitleDataCreator;
import jp.co.sydatra.base.ebook.task.NextBookState;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class CheckNextTitleData implements Parcelable {
    /**
     * Starts as NEXT_UNKNOWN until a status is set or read from a parcel, where it travels as the
     * int from getValue and is rebuilt with fromValue.
     */
    public NextBookState status = NextBookState.NEXT_UNKNOWN;
    public int bookIdNext;
    public String titleNext;
    public String titleIdNext;
    public int titleNoNext;
    public String nextTitleThumbnailPath;
    /**
     * The thumbnail name, description and subtitle have no accessors in this class and are reached
     * only as public fields, yet they are parcelled like the rest.
     */
    public String nextTitleThumbnailName;
    public String nextTitleDescription;
    public String nextTitleSubtitle;
    /**
     * False by default; it is changed through setIsDeleted, and no getter for it is declared here.
     */
    public boolean deleted = false;
    public String nextTitleThumbnailUrl;
    public String programId;
    public String itemId;
    public int message;

    public NextBookState getStatus() {
        return this.status;
    }

    public void setStatus(NextBookState status) {
        this.status = status;
    }

    public int getBookIdNext() {
        return this.bookIdNext;
    }

    public String getTitleNext() {
        return this.titleNext;
    }

    public void setTitleNext(String titleNext) {
        this.titleNext = titleNext;
    }

    public String getTitleIdNext() {
        return this.titleIdNext;
    }

    public int getTitleNoNext() {
        return this.titleNoNext;
    }

    public String getNextTitleThumbnailPath() {
        return this.nextTitleThumbnailPath;
    }

    public int getMessage() {
        return this.message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public String getNextTitleThumbnailUrl() {
        return this.nextTitleThumbnailUrl;
    }

    public void setNextTitleThumbnailUrl(String nextTitleThumbnailUrl) {
        this.nextTitleThumbnailUrl = nextTitleThumbnailUrl;
    }

    public String getProgramId() {
        return this.programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getItemId() {
        return this.itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setIsDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public CheckNextTitleData(Parcel in) {
        this.status = NextBookState.fromValue(in.readInt());
        this.bookIdNext = in.readInt();
        this.titleNext = in.readString();
        this.titleIdNext = in.readString();
        this.titleNoNext = in.readInt();
        this.nextTitleThumbnailPath = in.readString();
        this.nextTitleThumbnailName = in.readString();
        this.nextTitleDescription = in.readString();
        this.nextTitleSubtitle = in.readString();
        // The deleted flag is read as an int and is true only when it is 1, matching the 1 or 0
        // written for it.
        this.deleted = (in.readInt() == 1);
        this.nextTitleThumbnailUrl = in.readString();
        this.programId = in.readString();
        this.itemId = in.readString();
        this.message = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status.getValue());

        dest.writeInt(this.bookIdNext);
        dest.writeString(this.titleNext);
        dest.writeString(this.titleIdNext);
        dest.writeInt(this.titleNoNext);
        dest.writeString(this.nextTitleThumbnailPath);
        dest.writeString(this.nextTitleThumbnailName);
        dest.writeString(this.nextTitleDescription);
        dest.writeString(this.nextTitleSubtitle);
        dest.writeInt(this.deleted ? 1 : 0);
        dest.writeString(this.nextTitleThumbnailUrl);
        dest.writeString(this.programId);
        dest.writeString(this.itemId);
        dest.writeInt(this.message);
    }

    public static final Parcelable.Creator<CheckNextTitleData> CREATOR = new CheckNextTitleDataCreator();

    /**
     * Leaves every field at its declared default: status NEXT_UNKNOWN, deleted false, ints at zero
     * and strings null.
     */
    public CheckNextTitleData() {
        super();
    }
}
