/*
 * Parcelable record of one stored book file: ids, path, download URLs, format, rate, state,
 * priority, checksum, timestamp and encryption flag. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must list the fields in exactly the same order and
 * types. A new field has to go at the same position in both.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.BookAttributeCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class BookAttribute implements Parcelable {

    // - フィールド -

    public int attributeId;
    public int bookId;
    /** 書籍ファイルの保存パス */
    public String path;
    /** 書籍ファイルダウンロード時の関連URL */
    public String[] downloadUrlArray;
    /** 書籍ファイルのフォーマット */
    public int format;
    public double rate;
    public int state;
    public int priority;
    /** 書籍ファイルチェックサム */
    public String checksum;
    public long timestamp;
    /** ファイル暗号化フラグ */
    public boolean encryptFlag;

    // - Getter/Setter -

    public int getAttributeId() {
        return attributeId;
    }
    public int getBookId() {
        return bookId;
    }
    public String[] getDownloadUrlArray() {
        return downloadUrlArray;
    }
    public int getFormat() {
        return format;
    }
    public String getPath() {
        return path;
    }
    public boolean isEncryptFlag() {
        return encryptFlag;
    }
    public void setDownloadUrlArray(String[] urls) {
        downloadUrlArray = urls;
    }
    public void setEncryptFlag(boolean f) {
        encryptFlag = f;
    }
    public void setPath(String p) {
        path = p;
    }

    /** コンストラクタ */
    public BookAttribute() {
        // Starts with an empty URL array rather than null, so getDownloadUrlArray on a fresh
        // object can be iterated without a null check.
        setDownloadUrlArray(new String[0]);
    }

    // - Parcelable -

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(attributeId);
        dest.writeInt(bookId);
        dest.writeString(path);
        dest.writeStringArray(downloadUrlArray);
        dest.writeInt(format);
        dest.writeDouble(rate);
        dest.writeInt(state);
        dest.writeInt(priority);
        dest.writeString(checksum);
        dest.writeLong(timestamp);
        // The boolean travels as an int, 1 for true and 0 for false, and the reader treats only 1
        // as true.
        dest.writeInt(encryptFlag ? 1 : 0);
    }

    public BookAttribute(Parcel in) {
        attributeId = in.readInt();
        bookId = in.readInt();
        path = in.readString();
        // createStringArray returns null if null was written. So if setDownloadUrlArray(null) was
        // called before parceling, the copy holds null, not the empty array the no-argument
        // constructor sets.
        downloadUrlArray = in.createStringArray();
        format = in.readInt();
        rate = in.readDouble();
        state = in.readInt();
        priority = in.readInt();
        checksum = in.readString();
        timestamp = in.readLong();
        encryptFlag = in.readInt() == 1;
    }
    public static final Parcelable.Creator<BookAttribute> CREATOR = new BookAttributeCreator();
}
