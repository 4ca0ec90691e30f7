/*
 * On click, asks the series adapter to open the store page for the stored book item, using the
 * adapter's own context.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.bookshelf.SeriesFragment.SeriesAdapter;

/**
 * ストアを開くクリックリスナー.
 */
public class StoreLinkClickListener implements View.OnClickListener {

	public final SeriesAdapter presenter;

	public final BookItem entry;

	public StoreLinkClickListener(final SeriesAdapter presenter, final BookItem entry) {
		this.presenter = presenter;
		this.entry = entry;
	}

	@Override
	public void onClick(final View v) {
		presenter.openStore(entry, SeriesAdapter.getContext(presenter));
	}
}
