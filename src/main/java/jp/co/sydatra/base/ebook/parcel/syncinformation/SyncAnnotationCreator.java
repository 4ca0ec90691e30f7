/*
 * Rebuilds a SyncAnnotation from a Parcel by passing it unchanged to the SyncAnnotation(Parcel)
 * constructor, which reads the fields in its own order.
 */
package jp.co.sydatra.base.ebook.parcel.syncinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation.SyncAnnotation;

/**
 * SyncAnnotation Parcel creator.
 */
public final class SyncAnnotationCreator implements Parcelable.Creator<SyncAnnotation> {

    @Override
    public SyncAnnotation createFromParcel(Parcel in) {
        return new SyncAnnotation(in);
    }

    /**
     * Every slot of the returned array starts as null; size is used as given.
     */
    @Override
    public SyncAnnotation[] newArray(int size) {
        return new SyncAnnotation[size];
    }
}
