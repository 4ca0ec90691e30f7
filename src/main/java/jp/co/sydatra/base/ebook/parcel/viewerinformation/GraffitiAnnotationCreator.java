/*
 * Rebuilds a GraffitiAnnotation from a Parcel by delegating to the GraffitiAnnotation(Parcel)
 * constructor, so any change to parcelled fields is made in that constructor.
 */
package jp.co.sydatra.base.ebook.parcel.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.GraffitiAnnotation;

/**
 * GraffitiAnnotation Parcel creator.
 */
public final class GraffitiAnnotationCreator implements Parcelable.Creator<GraffitiAnnotation> {

    @Override
    public GraffitiAnnotation createFromParcel(Parcel in) {
        return new GraffitiAnnotation(in);
    }

    /**
     * Java creates this array with all slots null, at the given length.
     */
    @Override
    public GraffitiAnnotation[] newArray(int size) {
        return new GraffitiAnnotation[size];
    }
}
