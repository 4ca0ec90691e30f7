/*
 * Rebuilds the owner's shelves from a Shelf array result, wrapping each Shelf in a ShelfController
 * that uses neither smart nor order sorting, so its books later load by shelf id. The owner is
 * marked loaded and its shelf count is set first, and then the caller's callback runs before the
 * owner's listener. Results of any other type are dropped silently.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;
import jp.co.sydatra.base.ebook.task.ResultListener;

public class ShelfArrayCallback implements ResultListener<Object> {
	
	public final BookShelfModel owner;
	public final ResultListener callback;	
	
	public ShelfArrayCallback(final BookShelfModel owner, final ResultListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(Object result, EventObject e) {
		if (result instanceof Shelf[]) {
			BookShelfModel.setLoaded(owner, true);
			BookShelfModel.shelvesOf(owner).clear();
			final Shelf[] shelves = (Shelf[])result;
			BookShelfModel.bookShelfOf(owner).setShelfCount(shelves.length);
			
			for (int j = 0; j < shelves.length; j++) {
				final Shelf shelf = shelves[j];
				final ShelfController shelfData = new ShelfController(shelf);
				BookShelfModel.shelvesOf(owner).add(shelfData);
			}
			
			if (callback != null) {
				callback.onResult(result, e);
			}
			if (BookShelfModel.listenerOf(owner) != null) {
				BookShelfModel.listenerOf(owner).onBookShelfLoaded(owner);
			}
		}
	}
}
