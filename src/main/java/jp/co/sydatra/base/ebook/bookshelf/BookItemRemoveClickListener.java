package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class BookItemRemoveClickListener implements View.OnClickListener {

	public final LibraryListFragment fragment;

	public final BookItem item;

	public BookItemRemoveClickListener(LibraryListFragment fragment, BookItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The list's check-next button: as the grid detail's CloseAndPostTouchListener, the shelf
		// view is refreshed and the book is posted.
		fragment.refreshShelfView();
		SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.BookItemEvent(item));
	}

}
