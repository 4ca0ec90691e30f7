/*
 * Sends a rating for one book to the store in the background. It looks up the book's program id
 * and item id through NativeMethod4Common and calls BookService.registerBookRating. When that call
 * returns false, the rating is passed to ShareDialogFragment.addRating under the book id. Nothing
 * is reported back to the UI thread.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.ui.ShareDialogFragment;

public class RatingRegisterTask extends AsyncTask<Void, Void, Void>{

    public final SeriesFragment.SeriesAdapter holder;
    public final BookItem item;
    public final int rating;

    public RatingRegisterTask(SeriesFragment.SeriesAdapter holder, BookItem book, int rating) {
        this.holder = holder;
        this.item = book;
        this.rating = rating;
    }

    @Override
    public Void doInBackground(Void... params) {
        // 初期化
        NetUtility helper = new NetUtility();
        helper.initialize();

        int bookId = item.getBook().getBookId();

        String productId = NativeMethod4Common.instance.getProgramId(bookId, null);
        String itemId = NativeMethod4Common.instance.getItemId(bookId, null);
        // If either id is null, the rating is dropped with neither a request nor the fallback.
        if (productId != null && itemId != null) {
            BookService service = new BookService();
            boolean ret = service.registerBookRating(productId, itemId, rating, null);
            if (!ret) {
                ShareDialogFragment.addRating(bookId, rating);
            }
        }
        return null;
    }

}
