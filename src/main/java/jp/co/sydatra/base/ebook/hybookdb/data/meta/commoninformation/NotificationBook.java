/*
 * Holds one book of the notification list as five public strings and parcels them. Unparceling
 * goes through NotificationBookCreator. The Parcel constructor reads itemId, title, author,
 * publisher and thumbnailUrl in the order writeToParcel writes them. All five are strings, so an
 * order mismatch would not throw but would shift each value into the neighbouring field.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.NotificationBookCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * One book of the notification list: item id, title, author, publisher and thumbnail URL.
 */
@Keep
@KeepPublicClassMembers
public class NotificationBook implements Parcelable {
    /**
     * Unparceling is delegated to NotificationBookCreator rather than an inline creator.
     */
    public static final Parcelable.Creator<NotificationBook> CREATOR = new NotificationBookCreator();

    public String itemId;
    public String title;
    public String author;
    public String publisher;
    public String thumbnailUrl;

    public NotificationBook() {
    }

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Each field may come back null if it was written null, for example a book sent without a
     * thumbnail URL.
     */
    public NotificationBook(Parcel in) {
        itemId = in.readString();
        title = in.readString();
        author = in.readString();
        publisher = in.readString();
        thumbnailUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(itemId);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(publisher);
        dest.writeString(thumbnailUrl);
    }
}
