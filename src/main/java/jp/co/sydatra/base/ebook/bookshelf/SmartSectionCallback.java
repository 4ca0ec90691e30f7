package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfSection;
import jp.co.sydatra.base.ebook.task.ResultListener;

public class SmartSectionCallback implements ResultListener<Object> {
	
	public final BookShelfModel owner;
	public final ResultListener callback;	
	
	public SmartSectionCallback(final BookShelfModel owner, final ResultListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	/**
	 * Any result other than ShelfSection[] is ignored, and then neither the callback nor the
	 * listener runs.
	 */
	@Override
	public void onResult(Object result, EventObject e) {
		if (result instanceof ShelfSection[]) {
			final ShelfSection[] sections = (ShelfSection[])result;
			BookShelfModel.setLoaded(owner, true);
			BookShelfModel.shelvesOf(owner).clear();
			BookShelfModel.bookShelfOf(owner).setShelfCount(sections.length);
			
			for (int j = 0; j < sections.length; j++) {
				final ShelfSection section = sections[j];
				// Each section becomes a smart-sorted shelf using the owner's last section type.
				final ShelfController shelf = new ShelfController(section, true, BookShelfModel.bookShelfOf(owner).getBookShelfId(), BookShelfModel.lastSectionTypeOf(owner));
				BookShelfModel.shelvesOf(owner).add(shelf);
			}
			
			// The caller's callback runs before the owner's listener.
			if (callback != null) {
				callback.onResult(result, e);
			}
			if (BookShelfModel.listenerOf(owner) != null) {
				BookShelfModel.listenerOf(owner).onBookShelfLoaded(owner);
			}
		}
	}
}
