/*
 * Starts the download of one series book when its row button is clicked, for the entry captured
 * when the listener was built.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;


/**
 * Download button of a series row: starts the book's download, with the row's progress callback.
 */
public class ShelfMenuClickListener implements View.OnClickListener {
    public final SeriesFragment.SeriesAdapter presenter;
    public final BookItem entry;
    public final SeriesFragment.SeriesAdapter.SeriesViewHolder holder;

    public ShelfMenuClickListener(SeriesFragment.SeriesAdapter presenter, BookItem entry, SeriesFragment.SeriesAdapter.SeriesViewHolder holder) {
        this.presenter = presenter;
        this.entry = entry;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The fragment builds the download callback for this entry with a null first argument. The
        // context is taken from the adapter through SeriesAdapter.getContext.
        presenter.fragment.startDownload(entry, presenter.fragment.createDownloadCallback(null, entry),
                SeriesFragment.SeriesAdapter.getContext(presenter));
    }
}
