/*
 * Unmarshals ListCondition by handing the Parcel to the ListCondition constructor that reads it.
 * newArray returns a ListCondition array of the given size with every slot null.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ListCondition;

/**
 * ListCondition Parcel 구현체
 */
public final class ListConditionCreator implements Parcelable.Creator<ListCondition> {

    @Override
    public ListCondition createFromParcel(Parcel in) {
        return new ListCondition(in);
    }

    @Override
    public ListCondition[] newArray(int size) {
        return new ListCondition[size];
    }
}
