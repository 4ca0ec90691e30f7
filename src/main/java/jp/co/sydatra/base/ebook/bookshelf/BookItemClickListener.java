/*
 * A click starts or stops the item's download through the list fragment, always passing true.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;


public class BookItemClickListener implements View.OnClickListener {

	public final LibraryListFragment fragment;

	public final BookItem item;

	public BookItemClickListener(LibraryListFragment fragment, BookItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View c) {
		fragment.startOrStopDownload(item, true);
	}

}
