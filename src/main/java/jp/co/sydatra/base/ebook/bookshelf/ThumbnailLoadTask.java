/*
 * Loads one search-result thumbnail off the main thread. doInBackground decodes the book's
 * thumbnail file sampled to the adapter's thumbnailSize, and onPostExecute puts the bitmap into
 * the holder's thumbnail view unless the task was cancelled. The execute parameters are ignored;
 * the book comes from the constructor.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.graphics.Bitmap;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.util.BitmapUtils;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ThumbnailLoadTask extends SequentialTask<Book, Void, Bitmap> {
    public final SearchResultAdapter shelfRef;
    public final Book book;
    public final SearchFragment.SearchResultHolder imageView;

    public ThumbnailLoadTask(SearchResultAdapter shelf, Book book, SearchFragment.SearchResultHolder holder) {
        shelfRef = shelf;
        this.book = book;
        imageView = holder;
    }

    @Override
    public Bitmap doInBackground(Book... params) {
        return BitmapUtils.decodeSampledFile(book.getThumbnailPath(), shelfRef.thumbnailSize);
    }

    @Override
    public void onPostExecute(Bitmap bitmapBuf) {
        if (!isCancelled()) {
            SearchFragment.SearchResultHolder.getThumbnailView(imageView).setImageBitmap(bitmapBuf);
        }
    }
}
