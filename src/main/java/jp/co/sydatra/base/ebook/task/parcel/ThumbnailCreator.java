package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Thumbnail;

/**
 * Thumbnail Parcel 구현체
 */
public final class ThumbnailCreator implements Parcelable.Creator<Thumbnail> {

    /**
     * Parcelable.Creator for Thumbnail: createFromParcel hands the Parcel to Thumbnail's Parcel
     * constructor, which reads it. newArray allocates a Thumbnail array of the given length with
     * null entries.
     */
    @Override
    public Thumbnail createFromParcel(Parcel in) {
        return new Thumbnail(in);
    }

    @Override
    public Thumbnail[] newArray(int size) {
        return new Thumbnail[size];
    }
}
