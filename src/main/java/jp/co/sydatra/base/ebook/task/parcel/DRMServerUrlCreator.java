/*
 * Rebuilds DRMServerUrl objects from a Parcel by delegating to the DRMServerUrl Parcel
 * constructor. newArray creates a typed array of the given size, filled with nulls.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DRMServerUrl;

/**
 * DRMServerUrl Parcel 구현체
 */
public final class DRMServerUrlCreator implements Parcelable.Creator<DRMServerUrl> {

    @Override
    public DRMServerUrl createFromParcel(Parcel in) {
        return new DRMServerUrl(in);
    }

    @Override
    public DRMServerUrl[] newArray(int size) {
        return new DRMServerUrl[size];
    }
}
