/*
 * Lets Android turn a Parcel back into a SyncShelf; the SyncShelf(Parcel) constructor does the
 * reading, in whatever order it defines.
 */
package jp.co.sydatra.base.ebook.parcel.syncinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation.SyncShelf;

/**
 * SyncShelf Parcel creator.
 */
public final class SyncShelfCreator implements Parcelable.Creator<SyncShelf> {

    @Override
    public SyncShelf createFromParcel(Parcel in) {
        return new SyncShelf(in);
    }

    /**
     * Java allocates this array null-filled, at the size asked for.
     */
    @Override
    public SyncShelf[] newArray(int size) {
        return new SyncShelf[size];
    }
}
