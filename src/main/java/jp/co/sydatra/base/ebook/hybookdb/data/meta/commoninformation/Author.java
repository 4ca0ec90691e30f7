/*
 * Stores an author's name and kana reading as two nullable strings and parcels them. The inline
 * CREATOR rebuilds an instance through the Parcel constructor. That constructor reads name first
 * and nameKana second, matching writeToParcel, so swapping either side would put each value in the
 * other field.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * One author of a book: name and its reading (kana).
 */
@Keep
@KeepPublicClassMembers
public class Author implements Parcelable {
    /**
     * createFromParcel delegates to the Parcel constructor. newArray returns an array of the given
     * size filled with nulls.
     */
    public static final Parcelable.Creator<Author> CREATOR = new Parcelable.Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author(in);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };

    public String name;
    public String nameKana;

    public Author() {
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
     * Either field written as null comes back null, so callers must not assume a reading is
     * present.
     */
    public Author(Parcel in) {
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
