/*
 * Reconstructs Publisher from a Parcel using the Publisher constructor that takes a Parcel and
 * reads it. newArray returns a Publisher array of the given size, all null.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;

/**
 * Publisher Parcel 구현체
 */
public final class PublisherCreator implements Parcelable.Creator<Publisher> {

    @Override
    public Publisher createFromParcel(Parcel in) {
        return new Publisher(in);
    }

    @Override
    public Publisher[] newArray(int size) {
        return new Publisher[size];
    }
}
