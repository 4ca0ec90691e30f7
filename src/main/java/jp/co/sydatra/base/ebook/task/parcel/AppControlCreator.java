/*
 * Supplies Android's Parcelable machinery with AppControl instances: createFromParcel defers all
 * field reading to AppControl's Parcel constructor, and newArray returns an array of null slots.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControl;

/**
 * AppControl Parcel 구현체
 */
public final class AppControlCreator implements Parcelable.Creator<AppControl> {

    @Override
    public AppControl createFromParcel(Parcel in) {
        return new AppControl(in);
    }

    @Override
    public AppControl[] newArray(int size) {
        return new AppControl[size];
    }
}
