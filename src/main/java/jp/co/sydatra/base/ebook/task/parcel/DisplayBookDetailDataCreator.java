/*
 * Creator that lets DisplayBookDetailData cross a Parcel. createFromParcel passes the Parcel to
 * the DisplayBookDetailData constructor, which owns the read order, and newArray allocates a
 * null-filled array of the asked size.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DisplayBookDetailData;

/**
 * DisplayBookDetailData Parcel 구현체
 */
public final class DisplayBookDetailDataCreator implements Parcelable.Creator<DisplayBookDetailData>{

    @Override
    public DisplayBookDetailData createFromParcel(Parcel in) {
        return new DisplayBookDetailData(in);
    }

    @Override
    public DisplayBookDetailData[] newArray(int size) {
        return new DisplayBookDetailData[size];
    }
}
