/*
 * When an asynchronous result arrives, finds the items on the given shelf whose book id matches
 * the stored book's id and asks the fragment to move each one to that shelf. The result and the
 * event are ignored.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.task.ResultListener;

/**
 * 対象の本を本棚へ移動する.
 */
public class BookUpdateListener implements ResultListener<Object> {

	public final LibraryBaseFragment controller;
	public final ShelfController entry;
	public final Book book;

	public BookUpdateListener(final LibraryBaseFragment fragment, final ShelfController entry, final Book book) {
		this.controller = fragment;
		this.entry = entry;
		this.book = book;
	}

	@Override
	public void onResult(final Object result, final EventObject evt) {
		// The shelf's book list is fetched afresh on each pass. No match moves nothing, and
		// several items with the same id are each moved in list order.
		for (int i = 0; i < entry.getUnmodifiableBooks().size(); i++) {
			final BookItem item = entry.getUnmodifiableBooks().get(i);
			if (item.getBook().getBookId() == book.getBookId()) {
				controller.moveBookToShelf(entry, item);
			}
		}
	}

}
