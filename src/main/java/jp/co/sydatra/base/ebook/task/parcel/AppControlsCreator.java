/*
 * Recreates AppControls from a Parcel by handing the whole Parcel to the AppControls constructor,
 * which decides what is read. newArray allocates a sized array of nulls.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControls;

/**
 * AppControls Parcel 구현체
 */
public final class AppControlsCreator implements Parcelable.Creator<AppControls> {

    @Override
    public AppControls createFromParcel(Parcel in) {
        return new AppControls(in);
    }

    @Override
    public AppControls[] newArray(int size) {
        return new AppControls[size];
    }
}
