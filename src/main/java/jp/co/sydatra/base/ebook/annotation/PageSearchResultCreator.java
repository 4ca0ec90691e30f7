/*
 * Rebuilds PageSearchResult objects from a Parcel and creates arrays of them for Android's
 * Parcelable machinery.
 */
package jp.co.sydatra.base.ebook.annotation;

import android.os.Parcel;
import android.os.Parcelable;

public final class PageSearchResultCreator implements Parcelable.Creator<PageSearchResult> {

	@Override
	public PageSearchResult createFromParcel(Parcel s) {
		// Java evaluates arguments left to right, so the reads follow writeToParcel's order: id,
		// page, title, excerpt, offset.
		return new PageSearchResult(s.readLong(), s.readInt(), s.readString(), s.readString(), s.readLong());
	}

	@Override
	public PageSearchResult[] newArray(int size) {
		return new PageSearchResult[size];
	}
}
