/*
 * Posts a rating for a ShelfBook in the background. It uses the book's product id, and its series
 * name as the item id. When BookService.registerBookRating returns false, it falls back to
 * ShareDialogFragment.addRating with the BookItem's book id.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.ui.ShareDialogFragment;

public class RatingUpdateTask extends AsyncTask<Void, Void, Void>{

    public final SeriesFragment.SeriesAdapter holder;
    public final ShelfBook book;
    public final int rating;
    public final BookItem item;

    public RatingUpdateTask(SeriesFragment.SeriesAdapter holder, ShelfBook book, int rating, BookItem item) {
        this.holder = holder;
        this.book = book;
        this.rating = rating;
        this.item = item;
    }

    @Override
    public Void doInBackground(Void... params) {
        // 初期化
        NetUtility helper = new NetUtility();
        helper.initialize();

        String productId = book.getProductId();
        String itemId = book.getSeriesName();

        // A null series name skips both the request and the fallback. productId is passed to the
        // service as returned.
        if (itemId != null) {
            BookService service = new BookService();
            boolean ret = service.registerBookRating(productId, itemId, rating, null);
            if (!ret) {
                // The fallback is keyed by the separate BookItem's book id, not by the ShelfBook.
                ShareDialogFragment.addRating(item.getBook().getBookId(), rating);
            }
        }
        return null;
    }

}
