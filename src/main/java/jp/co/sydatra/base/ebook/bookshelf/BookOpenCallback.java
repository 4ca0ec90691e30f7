/*
 * Once library data is ready, scrolls the fragment that reports it to the book given at
 * construction. The activity is stored but not read here.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

/**
 * リスナ - 本を指定の位置までスクロールする.
 */
public class BookOpenCallback implements LibraryBaseFragment.LibraryDataCallback {

	public final LibraryActivity activity;
	public final Book book;

	public BookOpenCallback(final LibraryActivity activity, Book book) {
		this.activity = activity;
		this.book = book;
	}

	@Override
	public void onLibraryDataReady(final LibraryBaseFragment fragment, final BookShelfModel shelf) {
		fragment.scrollToBook(book);
	}

}
