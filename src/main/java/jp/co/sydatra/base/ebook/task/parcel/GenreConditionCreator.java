/*
 * Parcelable.Creator for GenreCondition: unmarshalling is entirely delegated to the GenreCondition
 * Parcel constructor. newArray just allocates a typed array whose entries start null.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.GenreCondition;

/**
 * GenreCondition Parcel 구현체
 */
public final class GenreConditionCreator implements Parcelable.Creator<GenreCondition> {

    @Override
    public GenreCondition createFromParcel(Parcel in) {
        return new GenreCondition(in);
    }

    @Override
    public GenreCondition[] newArray(int size) {
        return new GenreCondition[size];
    }
}
