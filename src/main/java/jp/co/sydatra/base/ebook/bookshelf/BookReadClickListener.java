/*
 * Click handler that opens the viewer for one book through the series adapter's fragment, passing
 * false for both flags and the adapter's context.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;


public class BookReadClickListener implements View.OnClickListener {

    public final BookItem book;
    public final SeriesFragment.SeriesAdapter holder;

    public BookReadClickListener(final SeriesFragment.SeriesAdapter holder, final BookItem book) {
        this.holder = holder;
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        this.holder.fragment.openViewer(book, false,
                false, SeriesFragment.SeriesAdapter.getContext(this.holder));
    }

}
