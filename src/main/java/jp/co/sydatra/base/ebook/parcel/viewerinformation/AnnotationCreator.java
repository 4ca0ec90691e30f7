/*
 * Recreates an Annotation from a Parcel; all reading is done by the Annotation(Parcel)
 * constructor, which must stay in step with how Annotation writes itself.
 */
package jp.co.sydatra.base.ebook.parcel.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;

/**
 * Annotation Parcel creator.
 */
public final class AnnotationCreator implements Parcelable.Creator<Annotation> {

    @Override
    public Annotation createFromParcel(Parcel in) {
        return new Annotation(in);
    }

    /**
     * The new array holds only nulls, sized exactly as requested.
     */
    @Override
    public Annotation[] newArray(int size) {
        return new Annotation[size];
    }
}
