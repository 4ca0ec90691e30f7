/*
 * Recreates ItemDetail from a Parcel by delegating to the ItemDetail Parcel constructor. newArray
 * gives back an ItemDetail array of the requested size, all null.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ItemDetail;

/**
 * ItemDetail Parcel 구현체
 */
public final class ItemDetailCreator implements Parcelable.Creator<ItemDetail> {

    @Override
    public ItemDetail createFromParcel(Parcel in) {
        return new ItemDetail(in);
    }

    @Override
    public ItemDetail[] newArray(int size) {
        return new ItemDetail[size];
    }
}
