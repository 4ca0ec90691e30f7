/*
 * Stores a publisher's name and kana reading as two nullable strings and parcels them through
 * PublisherCreator. The Parcel constructor reads name then nameKana, the order writeToParcel
 * writes them, so the two methods must change together.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.PublisherCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * Publisher of a book: name and its reading (kana).
 */
@Keep
@KeepPublicClassMembers
public class Publisher implements Parcelable {
    /**
     * Unparceling is delegated to PublisherCreator rather than an inline creator.
     */
    public static final Parcelable.Creator<Publisher> CREATOR = new PublisherCreator();

    public String name;
    public String nameKana;

    public Publisher() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameKana() {
        return nameKana;
    }

    public void setNameKana(String nameKana) {
        this.nameKana = nameKana;
    }

    /**
     * Either string written as null reads back as null.
     */
    public Publisher(Parcel in) {
        name = in.readString();
        nameKana = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(name);
        dest.writeString(nameKana);
    }
}
