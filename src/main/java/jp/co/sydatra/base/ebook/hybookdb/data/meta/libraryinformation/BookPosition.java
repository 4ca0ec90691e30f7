package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * Where a book stands in a sorted bookshelf: section index (1-based) and position in it.
 */
@Keep
@KeepPublicClassMembers
public class BookPosition {
    public int shelfIndex;
    public int position;

    public BookPosition() {
    }

    public int getShelfIndex() {
        return shelfIndex;
    }

    public int getPosition() {
        return position;
    }

}
