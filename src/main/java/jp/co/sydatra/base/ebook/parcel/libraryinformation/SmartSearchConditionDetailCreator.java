/*
 * Recreates a SmartSearchConditionDetail from a Parcel for Android's Parcelable framework, leaving
 * all reading to the SmartSearchConditionDetail(Parcel) constructor, which must match how the type
 * writes itself.
 */
package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchConditionDetail;

/**
 * SmartSearchConditionDetail Parcel creator.
 */
public final class SmartSearchConditionDetailCreator implements Parcelable.Creator<SmartSearchConditionDetail> {

    @Override
    public SmartSearchConditionDetail createFromParcel(Parcel in) {
        return new SmartSearchConditionDetail(in);
    }

    /**
     * The array comes back with every element null, at exactly the given size.
     */
    @Override
    public SmartSearchConditionDetail[] newArray(int size) {
        return new SmartSearchConditionDetail[size];
    }
}
