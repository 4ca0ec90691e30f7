/*
 * When the view is clicked, opens the viewer for the bound book through the adapter's series
 * fragment. It passes true and false as the two flags, plus the adapter's context.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;


public class ShowDetailClickListener implements View.OnClickListener {
    public final SeriesFragment.SeriesAdapter holder;
    public final BookItem book;

    public ShowDetailClickListener(final SeriesFragment.SeriesAdapter holder, final BookItem book) {
        this.holder = holder;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        holder.fragment.openViewer(book, true, false, SeriesFragment.SeriesAdapter.getContext(holder));
    }
}
