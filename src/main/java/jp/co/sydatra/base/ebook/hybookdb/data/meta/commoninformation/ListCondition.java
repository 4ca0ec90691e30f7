/*
 * Holds two arrays, sort items and genre conditions, and passes them through a Parcel:
 * sortItemArray first, then genreArray. The read order in the constructor must match that write
 * order.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.ListConditionCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class ListCondition implements Parcelable {
    public static final Parcelable.Creator<ListCondition> CREATOR = new ListConditionCreator();

    public ConditionItem[] sortItemArray;
    public GenreCondition[] genreArray;

    /**
     * Each array is rebuilt with its element type's CREATOR. A null array written by
     * writeTypedArray comes back as null, not as an empty array.
     */
    public ListCondition(Parcel in) {
        sortItemArray = in.createTypedArray(ConditionItem.CREATOR);
        genreArray = in.createTypedArray(GenreCondition.CREATOR);
    }

    public GenreCondition[] getGenreArray() {
        return genreArray;
    }

    public ConditionItem[] getSortItemArray() {
        return sortItemArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedArray(sortItemArray, i);
        parcel.writeTypedArray(genreArray, i);
    }
}
