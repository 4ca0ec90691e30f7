/*
 * Parcel creator for SyncReading; createFromParcel delegates all field reading to the
 * SyncReading(Parcel) constructor, so the parcel format is defined there.
 */
package jp.co.sydatra.base.ebook.parcel.syncinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation.SyncReading;

/**
 * SyncReading Parcel creator.
 */
public final class SyncReadingCreator implements Parcelable.Creator<SyncReading> {

    @Override
    public SyncReading createFromParcel(Parcel in) {
        return new SyncReading(in);
    }

    /**
     * Returns an array of nulls of the requested length.
     */
    @Override
    public SyncReading[] newArray(int size) {
        return new SyncReading[size];
    }
}
