package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;


public class BookItemDetailClickListener implements View.OnClickListener {
	public final LibraryListFragment fragment;

	public final BookItem item;

	public BookItemDetailClickListener(LibraryListFragment fragment, BookItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The shelf view is refreshed before the detail is shown.
		fragment.refreshShelfView();
		// The list's read button while a readable book downloads opens it, as in the completed case.
		fragment.openBook(item);
	}

}
