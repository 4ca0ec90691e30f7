package jp.co.sydatra.base.ebook.parcel.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;

/**
 * Creator for Annotation. Its Parcel constructor must mirror the write order.
 */
public final class AnnotationCreator implements Parcelable.Creator<Annotation> {
	@Override
	public Annotation createFromParcel(Parcel source) {
		return new Annotation(source);
	}

	@Override
	public Annotation[] newArray(int size) {
		return new Annotation[size];
	}
}
