package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.bookshelf2.BookItem;

public class BookItemRemoveClickListener implements View.OnClickListener {

	public final LibraryListFragment fragment;

	public final BookItem item;

	public BookItemRemoveClickListener(LibraryListFragment fragment, BookItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Removes at once. There is no confirmation in this listener.
		fragment.removeBook(item);
	}

}
