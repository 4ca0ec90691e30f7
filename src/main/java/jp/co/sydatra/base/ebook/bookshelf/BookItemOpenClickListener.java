/*
 * A click refreshes the shelf view and then calls cancelOrStopDownload on the item with false.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;


public class BookItemOpenClickListener implements View.OnClickListener {

	public final LibraryListFragment fragment;

	public final BookItem item;

	public BookItemOpenClickListener(LibraryListFragment fragment, BookItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		fragment.refreshShelfView();
		fragment.cancelOrStopDownload(item, false);
	}

}
