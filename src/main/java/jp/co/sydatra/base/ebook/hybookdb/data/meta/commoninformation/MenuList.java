/*
 * Groups two arrays of Link, a menu list and a feature list, and writes and reads them through a
 * Parcel in that order.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.MenuListCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class MenuList implements Parcelable {
    public static final Parcelable.Creator<MenuList> CREATOR = new MenuListCreator();

    public Link[] menuList;
    public Link[] featureList;

    /**
     * Leaves both arrays null, so callers of the getters must allow for null.
     */
    public MenuList()
    {
    }

    public Link[] getFeatureList()
    {
        return featureList;
    }

    public Link[] getMenuList()
    {
        return menuList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedArray(menuList, i);
        parcel.writeTypedArray(featureList, i);
    }

    /**
     * Reads menuList and then featureList, mirroring writeToParcel.
     */
    public MenuList(Parcel in){
        menuList = in.createTypedArray(Link.CREATOR);
        featureList = in.createTypedArray(Link.CREATOR);
    }
}
