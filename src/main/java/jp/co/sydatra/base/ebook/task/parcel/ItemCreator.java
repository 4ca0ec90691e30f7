/*
 * Rebuilds Item objects from a Parcel through Item's Parcel constructor, and makes empty typed
 * arrays for Android's Parcelable machinery.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Item;

/**
 * Item Parcel creator.
 */
public final class ItemCreator implements Parcelable.Creator<Item> {

    @Override
    public Item createFromParcel(Parcel in) {
        return new Item(in);
    }

    @Override
    public Item[] newArray(int size) {
        // The array's slots start as null.
        return new Item[size];
    }
}
