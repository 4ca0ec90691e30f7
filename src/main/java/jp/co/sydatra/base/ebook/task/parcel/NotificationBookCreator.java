/*
 * Parcelable.Creator for NotificationBook: createFromParcel passes the Parcel to the
 * NotificationBook constructor, which reads the fields. newArray returns a null-filled
 * NotificationBook array of the requested length.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBook;

/**
 * NotificationBook Parcel 구현체
 */
public final class NotificationBookCreator implements Parcelable.Creator<NotificationBook> {

    @Override
    public NotificationBook createFromParcel(Parcel in) {
        return new NotificationBook(in);
    }

    @Override
    public NotificationBook[] newArray(int size) {
        return new NotificationBook[size];
    }
}
