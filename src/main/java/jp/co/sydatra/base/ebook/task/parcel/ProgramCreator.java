/*
 * Rebuilds Program objects by passing the Parcel to Program's Parcel constructor, which reads
 * every field. newArray returns a Program array of the given size with null slots.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;

/**
 * Program Parcel 구현체
 */
public final class ProgramCreator implements Parcelable.Creator<Program> {

    @Override
    public Program createFromParcel(Parcel parcel) {
        return new Program(parcel);
    }

    @Override
    public Program[] newArray(int size) {
        return new Program[size];
    }
}
