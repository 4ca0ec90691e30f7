/*
 * Creator for NotificationServiceInformation: the Parcel goes straight to the
 * NotificationServiceInformation constructor, which reads fields in its own order. newArray
 * returns an array of the requested length in which every element is null until set.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationServiceInformation;

/**
 * NotificationServiceInformation Parcel 구현체
 */
public final class NotificationServiceInformationCreator implements Parcelable.Creator<NotificationServiceInformation> {

    @Override
    public NotificationServiceInformation createFromParcel(Parcel in) {
        return new NotificationServiceInformation(in);
    }

    @Override
    public NotificationServiceInformation[] newArray(int size) {
        return new NotificationServiceInformation[size];
    }
}
