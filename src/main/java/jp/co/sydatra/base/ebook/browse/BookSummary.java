/*
 * Holds one book row for the browse screens and is passed between Android components as a
 * Parcelable. It is built either from a catalogue Program or from a NotificationBook. Program data
 * is reduced to display strings: the joined author names, the publisher name, a thumbnail address
 * derived from the program id, the last item id and the last item's sample flag. Writing to a
 * Parcel and reading from it use the same field order, and the two must stay in step.
 */
package jp.co.sydatra.base.ebook.browse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Item;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBook;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.netconfig.TransformerHolder;

public class BookSummary implements Parcelable {
    public String programId;
    public String title;
    public String authorNames;
    public String publisherName;
    public String thumbnailUrl;
    public String itemId;
    public boolean hasSample;

    public static ArrayList<BookSummary> fromPrograms(final Program[] items) {
        final ArrayList<BookSummary> result = new ArrayList<BookSummary>();

        // The loop does not check the array for null, and the callers in this package check it
        // before calling.
        for (final Program program : items) {
            final BookSummary summary = new BookSummary(program);
            result.add(summary);
        }

        return result;
    }

    public static ArrayList<BookSummary> fromNotificationBooks(final NotificationBook[] items) {
        final ArrayList<BookSummary> result = new ArrayList<BookSummary>();

        for (final NotificationBook book : items) {
            final BookSummary summary = new BookSummary(book);
            result.add(summary);
        }

        return result;
    }

    public BookSummary() {
    }

    public BookSummary(final Program program) {
        programId = program.getProgramId();
        title = program.getTitle();
        authorNames = joinAuthorNames(program.getAuthorArray());
        Publisher publisher = program.getPublisher();
        // A program may have no publisher, and publisherName then stays null.
        if (publisher != null) {
            publisherName = publisher.getName();
        }
        // The thumbnail address is not read from the program. The shared transformer derives it
        // from the program id.
        thumbnailUrl = localize(programId);
        itemId = lastItemId(program.getItemArray());
        hasSample = hasSampleItem(program.getItemArray());
    }

    public final String localize(final String programId) {
        return TransformerHolder.getInstance().specialize(programId);
    }

    public final String joinAuthorNames(final Author[] array) {
        if (array == null) {
            return null;
        }

        // Names are joined with a comma and a space, so authors A, B and C give "A, B, C". An
        // empty array gives an empty string rather than null.
        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < array.length; ++i) {
            final Author author = array[i];

            if (i > 0) {
                sb.append(", ");
            }

            sb.append(author.getName());
        }

        return sb.toString();
    }

    public final String lastItemId(final Item[] array) {
        String lastItemId = null;

        if (array == null || array.length <= 0) {
            return null;
        }

        // Items with a null id are skipped, so the result is the id of the last item that has one.
        // Ids x then null give x, and all-null ids give null.
        for (final Item item : array) {
            if (item.getItemId() != null) {
                lastItemId = item.getItemId();
            }
        }

        return lastItemId;
    }

    // Takes the sample flag of the last item in the array
    public final boolean hasSampleItem(final Item[] array) {
        boolean hasSampleItem = false;

        if (array == null || array.length <= 0) {
            return false;
        }

        for (final Item item : array) {
            // Each pass overwrites the flag, so only the final item decides the result, even if an
            // earlier item is a sample.
            hasSampleItem = item.isSampleFlagEXS();
        }

        return hasSampleItem;
    }

    public BookSummary(final NotificationBook book) {
        // Notification books carry no program id or sample flag, so those fields are fixed to null
        // and false. The thumbnail address comes straight from the book.
        programId = null;
        title = book.getTitle();
        authorNames = book.getAuthor();
        publisherName = book.getPublisher();
        thumbnailUrl = book.getThumbnailUrl();
        itemId = book.getItemId();
        hasSample = false;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel p, final int flags) {
        p.writeString(programId);
        p.writeString(title);
        p.writeString(authorNames);
        p.writeString(publisherName);
        p.writeString(thumbnailUrl);
        p.writeString(itemId);
        // The boolean is written as 1 or 0. The Parcel constructor below reads the fields back in
        // this exact order.
        p.writeInt(hasSample ? 1 : 0);
    }

    public BookSummary(final Parcel p) {
        programId = p.readString();
        title = p.readString();
        authorNames = p.readString();
        publisherName = p.readString();
        thumbnailUrl = p.readString();
        itemId = p.readString();
        hasSample = p.readInt() == 1;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<BookSummary> CREATOR = new BookSummaryCreator();
}
