/*
 * Stores a genre as three nullable strings (code, name, kana reading) and parcels them. The inline
 * CREATOR calls the Parcel constructor, which reads genreCode, name and nameKana in the same order
 * writeToParcel writes them. Because all three are strings, a mismatch in order would not fail; it
 * would silently move values into the wrong fields.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * Genre of a book: code, name and its reading (kana).
 */
@Keep
@KeepPublicClassMembers
public class Genre implements Parcelable {
    /**
     * createFromParcel delegates to the Parcel constructor. newArray returns a null-filled array
     * of the requested size.
     */
    public static final Parcelable.Creator<Genre> CREATOR = new Parcelable.Creator<Genre>() {
        @Override
        public Genre createFromParcel(Parcel in) {
            return new Genre(in);
        }

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };

    public String genreCode;
    public String name;
    public String nameKana;

    public Genre() {
    }

    public String getGenreCode() {
        return genreCode;
    }

    public void setGenreCode(String genreCode) {
        this.genreCode = genreCode;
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
     * Reads the three strings in write order; null values survive the round trip as null.
     */
    public Genre(Parcel in) {
        genreCode = in.readString();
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
        dest.writeString(genreCode);
        dest.writeString(name);
        dest.writeString(nameKana);
    }
}
