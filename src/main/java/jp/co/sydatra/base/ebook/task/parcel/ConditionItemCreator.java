/*
 * Parcelable.Creator for ConditionItem: the ConditionItem Parcel constructor does all the reading,
 * so field order is whatever that constructor defines. newArray returns empty slots.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ConditionItem;

/**
 * ConditionItem Parcel 구현체
 */
public final class ConditionItemCreator implements Parcelable.Creator<ConditionItem> {

    @Override
    public ConditionItem createFromParcel(Parcel in) {
        return new ConditionItem(in);
    }

    @Override
    public ConditionItem[] newArray(int size) {
        return new ConditionItem[size];
    }
}
