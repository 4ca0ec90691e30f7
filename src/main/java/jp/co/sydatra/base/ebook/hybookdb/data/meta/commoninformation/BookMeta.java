/*
 * Parcelable bundle of a book's catalog metadata: bibliographic text, display flags, pricing and
 * sale labels, timestamps and a sort key. Fields are public and set directly. The empty
 * constructor leaves every string null and every number zero or false. Serialization is a flat
 * sequence whose order is fixed by writeToParcel and mirrored exactly by the Parcel constructor.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.BookMetaCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class BookMeta implements Parcelable {

    // - フィールド -

    public int bookId;
    /** 書籍名（タイトル） */
    public String title;
    /** 著者 */
    public String author;
    /** 出版社名 */
    public String publisher;
    /** 書籍ISBN */
    public String isbn;
    /** サブタイトル */
    public String subtitle;
    /** 叢書名 */
    public String series;
    /** 非表示フラグ */
    public boolean hidden;
    /** 重複判定キー */
    public String duplicateKey;
    /** 言語 */
    public String language;
    /** 評価 */
    public int rating;
    /** 表紙画像URL */
    public String coverUrl;
    /** 書籍の全ページ数 */
    public int pageCount;
    /** 書籍の巻数 */
    public int volume;
    /** ジャンル */
    public String category;
    /** 検索用タグ */
    public String keywords;
    /** 書籍の発売日 */
    public long releaseDate;
    /** 種別 */
    public int kind;
    /** 書籍の著作権宣言文 */
    public String copyright;
    public String note;
    /** 価格種別 */
    public int priceType;
    /** 書籍の値段 */
    public int price;
    /** 新着ラベルフラグ */
    public boolean newArrival;
    /** お薦めラベルフラグ */
    public boolean recommended;
    /** セールラベルフラグ */
    public boolean sale;
    /** DBデータインポート時刻 */
    public long createdAt;
    /** DBデータ更新時刻 */
    public long updatedAt;
    /** 閲覧期限日 */
    public long deadline;
    /** サンプル有無 */
    public boolean hasSample;
    /** セール開始日 */
    public long startDate;
    /** セール終了日 */
    public long endDate;
    /** 書籍ファイルのDRMフラグ */
    public boolean drm;
    /** 書籍ファイルの読み取り専用フラグ */
    public boolean readOnly;
    /** 並び替え用のキー */
    public long sortKey;

    /** コンストラクタ */
    public BookMeta() {
    }

    // - Parcelable -

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * After sale, the write order differs from declaration order: endDate, startDate, hasSample,
     * deadline, updatedAt, createdAt. The Parcel constructor reads in this same order. Any
     * reordering must be made in both places, or, for example, endDate would land in startDate.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(publisher);
        dest.writeString(isbn);
        dest.writeString(subtitle);
        dest.writeString(series);
        // Booleans are written as 1 or 0 ints, and the reader maps only 1 to true.
        dest.writeInt(hidden ? 1 : 0);
        dest.writeString(duplicateKey);
        dest.writeString(language);
        dest.writeInt(rating);
        dest.writeString(coverUrl);
        dest.writeInt(pageCount);
        dest.writeInt(volume);
        dest.writeString(category);
        dest.writeString(keywords);
        // Dates and times are copied as raw long values with no conversion, so they keep whatever
        // unit the producer used.
        dest.writeLong(releaseDate);
        dest.writeInt(kind);
        dest.writeString(copyright);
        dest.writeString(note);
        dest.writeInt(priceType);
        dest.writeInt(price);
        dest.writeInt(newArrival ? 1 : 0);
        dest.writeInt(recommended ? 1 : 0);
        dest.writeInt(sale ? 1 : 0);
        dest.writeLong(endDate);
        dest.writeLong(startDate);
        dest.writeInt(hasSample ? 1 : 0);
        dest.writeLong(deadline);
        dest.writeLong(updatedAt);
        dest.writeLong(createdAt);
        dest.writeInt(drm ? 1 : 0);
        dest.writeInt(readOnly ? 1 : 0);
        dest.writeLong(sortKey);
    }

    /**
     * Reads fields in the sequence writeToParcel wrote them. Each read consumes the next value of
     * its own width, so one mismatched type or position shifts every later field.
     */
    public BookMeta(Parcel in) {
        bookId = in.readInt();
        title = in.readString();
        author = in.readString();
        publisher = in.readString();
        isbn = in.readString();
        subtitle = in.readString();
        series = in.readString();
        hidden = in.readInt() == 1;
        duplicateKey = in.readString();
        language = in.readString();
        rating = in.readInt();
        coverUrl = in.readString();
        pageCount = in.readInt();
        volume = in.readInt();
        category = in.readString();
        keywords = in.readString();
        releaseDate = in.readLong();
        kind = in.readInt();
        copyright = in.readString();
        note = in.readString();
        priceType = in.readInt();
        price = in.readInt();
        newArrival = in.readInt() == 1;
        recommended = in.readInt() == 1;
        sale = in.readInt() == 1;
        endDate = in.readLong();
        startDate = in.readLong();
        hasSample = in.readInt() == 1;
        deadline = in.readLong();
        updatedAt = in.readLong();
        createdAt = in.readLong();
        drm = in.readInt() == 1;
        readOnly = in.readInt() == 1;
        sortKey = in.readLong();
    }

    /**
     * Android requires a public static CREATOR on every Parcelable to rebuild instances from a
     * parcel; this one is a BookMetaCreator.
     */
    public static final Creator<BookMeta> CREATOR = new BookMetaCreator();
}
