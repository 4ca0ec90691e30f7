/*
 * Handles the section list for a bookshelf sorted by order. A ShelfSection array marks the owner
 * loaded, rebuilds its shelf list with one non-smart ShelfController per section using the owner's
 * sort type, and sets the shelf count to the array length. The caller's callback then runs before
 * the owner's listener. Any other result is ignored, so neither of them fires.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfSection;
import jp.co.sydatra.base.ebook.task.ResultListener;

public class SectionCallback implements ResultListener<Object> {
	
	public final BookShelfModel owner;
	public final ResultListener callback;	
	
	public SectionCallback(final BookShelfModel owner, final ResultListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(Object result, EventObject e) {
		if (result instanceof ShelfSection[]) {
			BookShelfModel.setLoaded(owner, true);
			BookShelfModel.shelvesOf(owner).clear();
			final ShelfSection[] sections = (ShelfSection[])result;
			BookShelfModel.bookShelfOf(owner).setShelfCount(sections.length);
			
			for (int j = 0; j < sections.length; j++) {
				final ShelfSection section = sections[j];
				final ShelfController shelf = new ShelfController(section, false, BookShelfModel.bookShelfOf(owner).getBookShelfId(), BookShelfModel.sortLastSectionTypeOf(owner));
				BookShelfModel.shelvesOf(owner).add(shelf);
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
