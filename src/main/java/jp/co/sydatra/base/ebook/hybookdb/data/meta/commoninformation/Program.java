/*
 * Describes one title-level entry with its authors, publisher, item list and display data, and
 * moves it through a Parcel. writeToParcel and the Program(Parcel) constructor process the same 19
 * fields in one order. ProgramDetail writes its own fields after this block and reads them after
 * super(in), so this order is also its prefix. Two in-memory lists, authorList and itemList, are
 * never written to the Parcel. When non-empty, they take precedence over the serialized arrays in
 * getAuthorArray and getItemArray.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.task.parcel.ProgramCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class Program implements Parcelable {

    public static final Parcelable.Creator<Program> CREATOR = new ProgramCreator();

    public int programType;
    public int rank;
    public long pubDate;
    public boolean adultFlag;
    public Publisher publisher;
    public String programId;
    public String programName;
    public boolean wishListFlag;
    public int titleNo;
    public boolean newFlag;
    public String title;
    public Author authorArray[];
    public String titleKana;
    public String pubDateString;
    public String thumbnailUrl;
    public String genreName;
    public int rating;
    public String titleId;
    public Item itemArray[];

    /**
     * Leaves authorArray, itemArray and both lists null.
     */
    public Program()
    {
    }

    public Author[] getAuthorArray()
    {
        // A non-empty authorList is copied into a new array on each call. With a null or empty
        // list, the stored authorArray is returned as is and may be null. Example: a list holding
        // three authors yields a fresh three-element array.
        if(authorList != null && authorList.size() > 0){
            return authorList.toArray(new Author[authorList.size()]);
        }
        return this.authorArray;
    }

    public Item[] getItemArray()
    {
        // Follows the same rule as getAuthorArray. A list of one Item gives a new one-element
        // array, and an empty list falls back to itemArray.
        if(itemList != null && itemList.size() > 0){
            return itemList.toArray(new Item[itemList.size()]);
        }
        return this.itemArray;
    }

    public String getProgramId()
    {
        return programId;
    }

    public Publisher getPublisher()
    {
        return publisher;
    }

    public int getRating()
    {
        return rating;
    }

    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    public String getTitle()
    {
        return title;
    }

    public String getTitleId()
    {
        return titleId;
    }

    public int getTitleNo()
    {
        return titleNo;
    }

    public boolean isWishListFlag()
    {
        return wishListFlag;
    }

    public void setAuthorArray(Author[] authorArray)
    {
        this.authorArray = authorArray;
    }

    public void setProgramId(String id)
    {
        programId = id;
    }

    public void setPubDateString(String value)
    {
        pubDateString = value;
    }

    public void setPublisher(Publisher publisher)
    {
        this.publisher = publisher;
    }

    public void setThumbnailUrl(String url)
    {
        thumbnailUrl = url;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setTitleKana(String kana)
    {
        titleKana = kana;
    }


    //
    // Parcelable
    //

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * オブジェクトの状態をパーセルに書き込む。
     *
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(programType);
        dest.writeString(programName);
        dest.writeString(programId);
        dest.writeInt(rank);
        dest.writeString(title);
        dest.writeString(titleKana);
        // Only authorArray and itemArray are written, so a receiver sees only what the arrays
        // held, not the contents of authorList or itemList.
        dest.writeTypedArray(authorArray, flags);
        // writeParcelable records the object's class name before its data, which is why the reader
        // needs a class loader. A null publisher is written as a marker and read back as null.
        dest.writeParcelable(publisher, flags);
        dest.writeLong(pubDate);
        dest.writeString(pubDateString);
        dest.writeInt(newFlag ? 1 : 0);
        dest.writeString(thumbnailUrl);
        dest.writeInt(wishListFlag ? 1 : 0);
        dest.writeInt(rating);
        dest.writeString(genreName);
        dest.writeString(titleId);
        dest.writeInt(titleNo);
        dest.writeTypedArray(itemArray, flags);
        dest.writeInt(adultFlag ? 1 : 0);
    }

    // Parcelからインスタンスを復元するコンストラクタ
    public Program(Parcel in) {
        programType = in.readInt();
        programName = in.readString();
        programId = in.readString();
        rank = in.readInt();
        title = in.readString();
        titleKana = in.readString();
        authorArray = in.createTypedArray(Author.CREATOR);
        // Publisher's class loader lets readParcelable resolve the class name that writeParcelable
        // stored.
        publisher = in.readParcelable(Publisher.class.getClassLoader());
        pubDate = in.readLong();
        pubDateString = in.readString();
        newFlag = in.readInt() == 1;
        thumbnailUrl = in.readString();
        wishListFlag = in.readInt() == 1;
        rating = in.readInt();
        genreName = in.readString();
        titleId = in.readString();
        titleNo = in.readInt();
        itemArray = in.createTypedArray(Item.CREATOR);
        adultFlag = in.readInt() == 1;
    }

    // 要素があれば配列より優先して返すリスト(Parcelには書き込まない)
    public transient ArrayList<Author> authorList;
    public transient ArrayList<Item> itemList;
}
