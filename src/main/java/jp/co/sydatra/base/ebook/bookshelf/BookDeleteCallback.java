/*
 * On any result, scans the shelf's books and hands each one whose book id matches the given book
 * to the owner's moveBookToShelf.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.task.ResultListener;

/**
 * 同じ書籍IDを持つ項目を書棚へ移す結果リスナー。
 */
public class BookDeleteCallback implements ResultListener<Object> {

	public final LibraryBaseFragment owner;

	public final ShelfController bookList;

	public final Book book;

	public BookDeleteCallback(LibraryBaseFragment owner, ShelfController bookList, Book book) {
		this.owner = owner;
		this.bookList = bookList;
		this.book = book;
	}

	@Override
	public void onResult(Object result, EventObject message) {
		for (int i = 0; i < bookList.getUnmodifiableBooks().size(); ++i) {
			BookItem item = bookList.getUnmodifiableBooks().get(i);
			// Every match is moved, not only the first, and the result and message arguments are
			// ignored.
			if (item.getBook().getBookId() == book.getBookId()) {
				owner.moveBookToShelf(bookList, item);
			}
		}
	}

}
