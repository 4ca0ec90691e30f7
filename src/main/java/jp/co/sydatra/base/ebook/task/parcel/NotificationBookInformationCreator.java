/*
 * Rebuilds NotificationBookInformation from a Parcel by delegating every read to the
 * NotificationBookInformation Parcel constructor. newArray allocates a typed array of the given
 * size, with each element initially null.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBookInformation;

/**
 * NotificationBookInformation Parcel 구현체
 */
public final class NotificationBookInformationCreator implements Parcelable.Creator<NotificationBookInformation> {

    @Override
    public NotificationBookInformation createFromParcel(Parcel in) {
        return new NotificationBookInformation(in);
    }

    @Override
    public NotificationBookInformation[] newArray(int size) {
        return new NotificationBookInformation[size];
    }
}
