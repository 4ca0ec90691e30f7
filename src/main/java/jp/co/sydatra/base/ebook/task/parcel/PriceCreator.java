/*
 * Rebuilds Price objects from a Parcel through Price's Parcel constructor, and makes empty typed
 * arrays, as Android's Parcelable machinery requires.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Price;

/**
 * Price Parcel creator.
 */
public final class PriceCreator implements Parcelable.Creator<Price> {

    @Override
    public Price createFromParcel(Parcel in) {
        return new Price(in);
    }

    @Override
    public Price[] newArray(int size) {
        // The array's slots start as null.
        return new Price[size];
    }
}
