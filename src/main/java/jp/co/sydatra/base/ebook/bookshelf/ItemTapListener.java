/*
 * Visitor that sets each visited page's flipped state from the changed flag of the ShelfController
 * stored in the page's tag.
 */
package jp.co.sydatra.base.ebook.bookshelf;


import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;

public class ItemTapListener implements FlowLayout.ItemVisitor<PageView> {
	public final SelectionModeCallback owner;

	public ItemTapListener(final SelectionModeCallback cab) {
		owner = cab;
	}

	@Override
	public boolean visit(final FlowLayout.IndexedItem<PageView> itm) {
		PageView page = itm.getItem();
		// Each page's tag must be a ShelfController; any other tag throws ClassCastException.
		ShelfController shelf = (ShelfController) page.getTag();
		page.setFlipped(shelf.changed);
		// Returns false for every page it visits.
		return false;
	}
}
