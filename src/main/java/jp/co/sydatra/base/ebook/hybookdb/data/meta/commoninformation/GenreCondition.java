/*
 * Parcelable pair of a genre ConditionItem and an array of sub-genre ConditionItems, with getters
 * for both.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.GenreConditionCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class GenreCondition implements Parcelable {

    // - フィールド -

    public ConditionItem genre;
    public ConditionItem[] subGenreArray;

    // - Getter/Setter -

    public ConditionItem getGenre() {
        return genre;
    }
    public ConditionItem[] getSubGenreArray() {
        return subGenreArray;
    }

    // - Parcelable -

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the genre's class name, so the reader passes a class loader that
        // can find ConditionItem. writeTypedArray records no per-element class, so the array is
        // rebuilt with ConditionItem.CREATOR.
        dest.writeParcelable(genre, flags);
        dest.writeTypedArray(subGenreArray, flags);
    }
    public GenreCondition(Parcel in) {
        genre = (ConditionItem) in.readParcelable(ConditionItem.class.getClassLoader());
        subGenreArray = in.createTypedArray(ConditionItem.CREATOR);
    }
    public static final Creator<GenreCondition> CREATOR = new GenreConditionCreator();
}
