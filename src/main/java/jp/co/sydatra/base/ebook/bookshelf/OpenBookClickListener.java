/*
 * When the view is clicked, starts reading the bound book through the series fragment held by the
 * adapter, passing the adapter's context to readBook.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;


/**
 * 書籍がクリックされたときのリスナー。
 */
public class OpenBookClickListener implements View.OnClickListener {
    public final SeriesFragment.SeriesAdapter holder;
    public final BookItem book;

    public OpenBookClickListener(final SeriesFragment.SeriesAdapter holder, final BookItem book) {
        this.holder = holder;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        holder.fragment.readBook(book, SeriesFragment.SeriesAdapter.getContext(holder));
    }
}
