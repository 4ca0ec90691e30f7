/*
 * Sends a book rating to the store on a background thread. The program id and item id are looked
 * up from the book id, and registration is tried only when both are non-null.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.ui.ShareDialogFragment;

public class BookRatingTask extends AsyncTask<Void, Void, Void> {
    public final LibraryBaseFragment fragment;
    public final BookItem item;
    public final int rating;

    public BookRatingTask(LibraryBaseFragment parent, BookItem item, int rating) {
        fragment = parent;
        this.item = item;
        this.rating = rating;
    }

    @Override
    public Void doInBackground(Void... params) {
        new NetUtility().initialize();
        int bookId = item.getBook().getBookId();
        String programid = NativeMethod4Common.instance.getProgramId(bookId, null);
        String itemid = NativeMethod4Common.instance.getItemId(bookId, null);
        // When the server call returns false, the rating goes to ShareDialogFragment.addRating
        // instead. A true result or a missing id records nothing there.
        if (programid != null && itemid != null
                && !new BookService().registerBookRating(programid, itemid, rating, null)) {
            ShareDialogFragment.addRating(bookId, rating);
        }
        return null;
    }
}
