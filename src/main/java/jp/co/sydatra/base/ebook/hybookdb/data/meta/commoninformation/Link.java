/*
 * Carries a pair of strings, link text and URL, between components as a Parcel. It writes text
 * before linkUrl and reads them back in that same order.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.LinkCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class Link implements Parcelable {
    public static final Parcelable.Creator<Link> CREATOR = new LinkCreator();

    public String linkUrl;
    public String text;

    /**
     * Only a Parcel constructor is declared, so a Link is built from parcel data rather than by
     * direct construction.
     */
    public Link(Parcel in) {
        text = in.readString();
        linkUrl = in.readString();
    }

    public String getLinkUrl()
    {
        return linkUrl;
    }

    public String getText()
    {
        return text;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(text);
        parcel.writeString(linkUrl);
    }
}
