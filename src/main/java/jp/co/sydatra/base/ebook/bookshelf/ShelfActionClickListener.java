/*
 * On click, asks the series fragment to open the sample screen for the stored book item, using the
 * adapter's context.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.bookshelf.SeriesFragment.SeriesAdapter;

/**
 * サンプル画面を開くクリックリスナー.
 */
public class ShelfActionClickListener implements View.OnClickListener {

	public final SeriesAdapter presenter;

	public final BookItem entry;

	public ShelfActionClickListener(final SeriesAdapter presenter, final BookItem entry) {
		this.presenter = presenter;
		this.entry = entry;
	}

	@Override
	public void onClick(final View v) {
		presenter.fragment.openSampleActivity(entry, SeriesAdapter.getContext(presenter));
	}

}
