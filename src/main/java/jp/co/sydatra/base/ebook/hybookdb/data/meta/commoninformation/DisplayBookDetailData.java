/*
 * Parcelable record of a book's detail fields: id, thumbnail path, title, publisher, author names,
 * genre name and code, description, file type, file size and evaluation. Getters expose every
 * field. Only the author array has a setter, which the no-argument constructor uses to start it
 * empty. writeToParcel and the Parcel constructor share one field order.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.DisplayBookDetailDataCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class DisplayBookDetailData implements Parcelable {

    // - フィールド -

    /** 書籍ID */
    public int bookId;
    /** サムネイルパス */
    public String thumbnailPath;
    /** 書籍名（タイトル） */
    public String bookTitle;
    /** 出版社名 */
    public String publisherName;
    /** 著者名一覧 */
    public String[] authorNameArray;
    /** ジャンル名 */
    public String genreName;
    /** ジャンルコード */
    public String genreCode;
    /** 内容情報 */
    public String description;
    /** ファイル種別 */
    public int fileType;
    /** ファイルサイズ */
    public long fileSize;
    /** 書籍評価 */
    public int evaluation;

    // - Getter/Setter -

    public String[] getAuthorNameArray() {
        // Returns the stored array itself, so changes a caller makes to its elements are visible
        // in this object.
        return authorNameArray;
    }
    public int getBookId() {
        return bookId;
    }
    public String getBookTitle() {
        return bookTitle;
    }
    public String getDescription() {
        return description;
    }
    public int getEvaluation() {
        return evaluation;
    }
    public long getFileSize() {
        return fileSize;
    }
    public int getFileType() {
        return fileType;
    }
    public String getGenreCode() {
        return genreCode;
    }
    public String getGenreName() {
        return genreName;
    }
    public String getPublisherName() {
        return publisherName;
    }
    public String getThumbnailPath() {
        return thumbnailPath;
    }
    public void setAuthorNameArray(String[] names) {
        authorNameArray = names;
    }

    /** コンストラクタ */
    public DisplayBookDetailData() {
        // An empty array instead of null lets code loop over getAuthorNameArray on a new object
        // without checking.
        setAuthorNameArray(new String[0]);
    }

    // - Parcelable -

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeString(thumbnailPath);
        dest.writeString(bookTitle);
        dest.writeString(publisherName);
        // writeStringArray stores the length followed by each string. A null array is written as
        // -1 and read back as null by createStringArray.
        dest.writeStringArray(authorNameArray);
        dest.writeString(genreName);
        dest.writeString(genreCode);
        dest.writeString(description);
        dest.writeInt(fileType);
        // fileSize is the only long in this record and must be read with readLong. Reading it any
        // other way would shift evaluation.
        dest.writeLong(fileSize);
        dest.writeInt(evaluation);
    }

    public DisplayBookDetailData(Parcel in) {
        bookId = in.readInt();
        thumbnailPath = in.readString();
        bookTitle = in.readString();
        publisherName = in.readString();
        authorNameArray = in.createStringArray();
        genreName = in.readString();
        genreCode = in.readString();
        description = in.readString();
        fileType = in.readInt();
        fileSize = in.readLong();
        evaluation = in.readInt();
    }

    public static final Creator<DisplayBookDetailData> CREATOR = new DisplayBookDetailDataCreator();
}
