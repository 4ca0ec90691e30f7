/*
 * Recreates MenuList from a Parcel through MenuList's Parcel constructor, which fixes the read
 * order. newArray sizes a MenuList array whose entries start null.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.MenuList;

/**
 * MenuList Parcel 구현체
 */
public final class MenuListCreator implements Parcelable.Creator<MenuList> {

    @Override
    public MenuList createFromParcel(Parcel in) {
        return new MenuList(in);
    }

    @Override
    public MenuList[] newArray(int size) {
        return new MenuList[size];
    }
}
