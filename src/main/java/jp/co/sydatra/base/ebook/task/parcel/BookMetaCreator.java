/*
 * Turns a Parcel back into a BookMeta through BookMeta's own Parcel constructor. newArray only
 * sizes an array and leaves each element null.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookMeta;

/**
 * BookMeta Parcel 구현체
 */
public final class BookMetaCreator implements Parcelable.Creator<BookMeta> {

    @Override
    public BookMeta createFromParcel(Parcel in) {
        return new BookMeta(in);
    }

    @Override
    public BookMeta[] newArray(int size) {
        return new BookMeta[size];
    }
}
