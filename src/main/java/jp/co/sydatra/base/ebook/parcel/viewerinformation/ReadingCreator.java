/*
 * Parcel creator for Reading, which hands the parcel to the Reading(Parcel) constructor where
 * field reading and its order are defined.
 */
package jp.co.sydatra.base.ebook.parcel.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Reading;

/**
 * Reading Parcel creator.
 */
public final class ReadingCreator implements Parcelable.Creator<Reading> {

    @Override
    public Reading createFromParcel(Parcel in) {
        return new Reading(in);
    }

    /**
     * Allocates a null-filled Reading array of the requested size.
     */
    @Override
    public Reading[] newArray(int size) {
        return new Reading[size];
    }
}
