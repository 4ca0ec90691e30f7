/*
 * Rebuilds a SimpleReviewMaster from a Parcel by reading an int rating and then a String review
 * into a fresh instance through static setters. newArray allocates a null-filled array.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.SimpleReviewMaster;

/**
 * SimpleReviewMaster Parcel 구현체
 */
public final class SimpleReviewMasterCreator implements Parcelable.Creator<SimpleReviewMaster> {

    @Override
    public SimpleReviewMaster createFromParcel(Parcel in) {
        SimpleReviewMaster result = new SimpleReviewMaster();
        // Parcel reads are sequential, so this int must be read before the string; swapping the
        // two reads would misread the data.
        SimpleReviewMaster.setRating(result, in.readInt());
        SimpleReviewMaster.setReview(result, in.readString());
        return result;
    }

    @Override
    public SimpleReviewMaster[] newArray(int size) {
        return new SimpleReviewMaster[size];
    }
}
