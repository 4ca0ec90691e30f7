/*
 * Plain holder for one posted review, with a reviewer, post date, rating, text and review id, each
 * with a getter and setter. Unlike the other records here it does not implement Parcelable, so it
 * cannot be put into an Intent or Bundle as a Parcelable.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import java.util.Calendar;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class Review {

    public String reviewer;
    /**
     * setPostDate stores the Calendar reference it is given, so later changes the caller makes to
     * that Calendar show up here.
     */
    public Calendar postDate;
    public int rating;
    public String review;
    public String reviewId;

    public Calendar getPostDate() {
        return postDate;
    }
    public int getRating() {
        return rating;
    }
    public String getReview() {
        return review;
    }
    public String getReviewId() {
        return reviewId;
    }
    public String getReviewer() {
        return reviewer;
    }

    public void setPostDate(Calendar postDate) {
        this.postDate = postDate;
    }
    public void setRating(int rating) {
        this.rating = rating;
    }
    public void setReview(String review) {
        this.review = review;
    }
    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }
    public void setReviewer(String reviewer) {
        this.reviewer = reviewer;
    }

}
