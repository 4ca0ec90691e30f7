package jp.co.sydatra.base.ebook.parcel.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.GraffitiAnnotation;

/**
 * Creator for GraffitiAnnotation. Its Parcel constructor must mirror the write order.
 */
public final class GraffitiAnnotationCreator implements Parcelable.Creator<GraffitiAnnotation> {
	@Override
	public GraffitiAnnotation createFromParcel(Parcel source) {
		return new GraffitiAnnotation(source);
	}

	@Override
	public GraffitiAnnotation[] newArray(int size) {
		return new GraffitiAnnotation[size];
	}
}
