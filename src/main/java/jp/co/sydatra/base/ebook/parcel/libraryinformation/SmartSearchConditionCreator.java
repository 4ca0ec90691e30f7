/*
 * Parcel creator for SmartSearchCondition: createFromParcel forwards the parcel to the
 * SmartSearchCondition(Parcel) constructor, where the field reading and its order live.
 */
package jp.co.sydatra.base.ebook.parcel.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;

/**
 * SmartSearchCondition Parcel creator.
 */
public final class SmartSearchConditionCreator implements Parcelable.Creator<SmartSearchCondition> {

    @Override
    public SmartSearchCondition createFromParcel(Parcel in) {
        return new SmartSearchCondition(in);
    }

    /**
     * Allocates a SmartSearchCondition array of the requested size whose slots all start null.
     */
    @Override
    public SmartSearchCondition[] newArray(int size) {
        return new SmartSearchCondition[size];
    }
}
