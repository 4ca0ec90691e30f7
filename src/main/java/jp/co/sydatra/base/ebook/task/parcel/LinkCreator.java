/*
 * Builds Link objects from a Parcel using Link's Parcel constructor, and newArray allocates a Link
 * array of the requested size with null entries.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Link;

/**
 * Link Parcel 구현체
 */
public final class LinkCreator implements Parcelable.Creator<Link> {

    @Override
    public Link createFromParcel(Parcel in) {
        return new Link(in);
    }

    @Override
    public Link[] newArray(int size) {
        return new Link[size];
    }
}
