/*
 * Parcelable.Creator for ProgramDetail: createFromParcel delegates all reading to the
 * ProgramDetail Parcel constructor. newArray allocates an array of the given length whose entries
 * start null.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;

/**
 * ProgramDetail Parcel 구현체
 */
public final class ProgramDetailCreator implements Parcelable.Creator<ProgramDetail> {

    @Override
    public ProgramDetail createFromParcel(Parcel in) {
        return new ProgramDetail(in);
    }

    @Override
    public ProgramDetail[] newArray(int size) {
        return new ProgramDetail[size];
    }
}
