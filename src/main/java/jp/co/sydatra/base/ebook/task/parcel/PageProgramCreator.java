/*
 * Turns a Parcel back into PageProgram through PageProgram's Parcel constructor, which does the
 * reading. newArray allocates a PageProgram array of the asked size, all null.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;

/**
 * PageProgram Parcel 구현체
 */
public final class PageProgramCreator implements Parcelable.Creator<PageProgram> {

    @Override
    public PageProgram createFromParcel(Parcel in) {
        return new PageProgram(in);
    }

    @Override
    public PageProgram[] newArray(int size) {
        return new PageProgram[size];
    }
}
