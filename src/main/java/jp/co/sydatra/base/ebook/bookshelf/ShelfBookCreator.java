/*
 * Parcelable.Creator for ShelfBook: createFromParcel delegates to ShelfBook's Parcel constructor,
 * and newArray returns an array of nulls of the requested size.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable準拠クラス。
 *
 * ShelfBookのParcelableのインターフェースを実装します。
 *
 * @see ShelfBook
 */
public final class ShelfBookCreator implements Parcelable.Creator<ShelfBook> {
    @Override
    public ShelfBook createFromParcel(Parcel source) {
        return new ShelfBook(source);
    }

    @Override
    public ShelfBook[] newArray(int size) {
        return new ShelfBook[size];
    }
}
