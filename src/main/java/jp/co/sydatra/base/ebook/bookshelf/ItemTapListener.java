package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.ui.bookshelf.model.ShelfEntry;
import jp.co.sydatra.base.ebook.ui.bookshelf.widget.ItemContainer;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;

/**
 * Item visitor that makes each page's flipped state match its entry's changed flag.
 */
public class ItemTapListener implements ItemContainer.ItemVisitor<PageView> {
	public final SelectionModeCallback owner;

	public ItemTapListener(final SelectionModeCallback cab) {
		owner = cab;
	}

	@Override
	public boolean visit(final ItemContainer.IndexedItem<PageView> itm) {
		PageView page = itm.getItem();
		// Each page's tag must be a ShelfEntry; any other tag throws ClassCastException.
		ShelfEntry shelf = (ShelfEntry) page.getTag();
		page.setFlipped(shelf.changed);
		return false;
	}
}
