/*
 * On click, shows the book menu for the stored shelf book and item through the series adapter,
 * passing its context and fragment manager. It does the same as BookActionClickListener.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.bookshelf.SeriesFragment.SeriesAdapter;

/**
 * 本のメニューを表示するクリックリスナー.
 */
public class ShelfActionClickListenerAlt implements View.OnClickListener {

	public final ShelfBook shelf;
	public final BookItem entry;

	public final SeriesAdapter presenter;

	public ShelfActionClickListenerAlt(final SeriesAdapter presenter, final ShelfBook shelf, final BookItem entry) {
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
