package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.SimpleReviewMasterCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class SimpleReviewMaster implements Parcelable {

    public int rating;
    public String review;

    public static final Parcelable.Creator<SimpleReviewMaster> CREATOR =
            new SimpleReviewMasterCreator();

    // Sets the rating on the given instance and returns the value set
    public static int setRating(SimpleReviewMaster master, int rating) {
        master.rating = rating;
        return rating;
    }

    // Sets the review text on the given instance and returns the value set
    public static String setReview(SimpleReviewMaster master, String review) {
        master.review = review;
        return review;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the wire layout. Swapping the two writes breaks every object the
        // creator rebuilds.
        dest.writeInt(rating);
        dest.writeString(review);
    }
}
