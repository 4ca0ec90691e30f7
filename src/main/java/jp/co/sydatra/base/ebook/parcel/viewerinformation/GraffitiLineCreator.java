/*
 * Lets Android's Parcelable framework recreate a GraffitiLine; the GraffitiLine(Parcel)
 * constructor reads every field, and this creator adds nothing.
 */
package jp.co.sydatra.base.ebook.parcel.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.GraffitiLine;

/**
 * GraffitiLine Parcel creator.
 */
public final class GraffitiLineCreator implements Parcelable.Creator<GraffitiLine> {

    @Override
    public GraffitiLine createFromParcel(Parcel in) {
        return new GraffitiLine(in);
    }

    /**
     * Every element of the returned array starts null; size is used as given.
     */
    @Override
    public GraffitiLine[] newArray(int size) {
        return new GraffitiLine[size];
    }
}
