/*
 * Forwards a click on the row to the series adapter, which shows the menu for one book. It passes
 * the shelf book and item captured at construction, along with the adapter's own context and
 * fragment manager.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.bookshelf.SeriesFragment.SeriesAdapter;

/**
 * 本のメニューを表示するクリックリスナー.
 */
public class BookActionClickListener implements View.OnClickListener {

	public final ShelfBook shelf;
	public final BookItem entry;

	public final SeriesAdapter presenter;

	public BookActionClickListener(final SeriesAdapter presenter, final ShelfBook shelf, final BookItem entry) {
		this.presenter = presenter;
		this.shelf = shelf;
		this.entry = entry;
	}

	@Override
	public void onClick(final View v) {
		presenter.showBookMenu(shelf, entry, SeriesAdapter.getContext(presenter),
				SeriesAdapter.getFragmentManager(presenter));
	}

}
