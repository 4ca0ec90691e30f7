/*
 * Holds one page of notification books and parcels it. The page is a hit count, a next token and
 * the book array. The Parcel constructor reads an int, a string and then a typed array of
 * NotificationBook, matching writeToParcel. The array's elements are rebuilt with
 * NotificationBook.CREATOR, so that class's own parcel layout must also stay consistent.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.NotificationBookInformationCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * One page of the notification book list: hit count, next token and the books.
 */
@Keep
@KeepPublicClassMembers
public class NotificationBookInformation implements Parcelable {
    /**
     * Unparceling of the page is delegated to NotificationBookInformationCreator.
     */
    public static final Parcelable.Creator<NotificationBookInformation> CREATOR = new NotificationBookInformationCreator();

    public int hitcount;
    public String next;
    public NotificationBook[] bookArray;

    public NotificationBookInformation() {
    }

    public int getHitcount() {
        return hitcount;
    }

    public String getNext() {
        return next;
    }

    public NotificationBook[] getBookArray() {
        return bookArray;
    }

    public NotificationBookInformation(Parcel in) {
        hitcount = in.readInt();
        next = in.readString();
        // createTypedArray rebuilds each element through NotificationBook.CREATOR. A null array
        // written by writeTypedArray comes back as null, not as an empty array.
        bookArray = in.createTypedArray(NotificationBook.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeInt(hitcount);
        dest.writeString(next);
        // flags are passed on to each element's writeToParcel.
        dest.writeTypedArray(bookArray, flags);
    }
}
