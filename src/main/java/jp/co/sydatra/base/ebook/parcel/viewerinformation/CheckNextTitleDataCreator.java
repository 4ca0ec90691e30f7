/*
 * Parcel creator for CheckNextTitleData: the incoming parcel goes straight to the
 * CheckNextTitleData(Parcel) constructor, which owns the order fields are read in.
 */
package jp.co.sydatra.base.ebook.parcel.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;

/**
 * CheckNextTitleData Parcel creator.
 */
public final class CheckNextTitleDataCreator implements Parcelable.Creator<CheckNextTitleData> {

    @Override
    public CheckNextTitleData createFromParcel(Parcel in) {
        return new CheckNextTitleData(in);
    }

    /**
     * Returns a CheckNextTitleData array of the requested size with every element null.
     */
    @Override
    public CheckNextTitleData[] newArray(int size) {
        return new CheckNextTitleData[size];
    }
}
