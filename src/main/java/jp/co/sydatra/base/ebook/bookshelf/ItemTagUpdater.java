/*
 * Visitor that finds the grid page view whose tag is exactly the given ShelfController, compared
 * by reference, not equals. It refreshes that view's label from the shelf name and its flipped
 * state from the changed flag, and leaves other views untouched.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.GridPageView;

public class ItemTagUpdater implements FlowLayout.ItemVisitor<GridPageView> {
	public final ShelfEditCallback owner;
	public final ShelfController entry;

	public ItemTagUpdater(ShelfEditCallback owner, ShelfController entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public boolean visit(FlowLayout.IndexedItem<GridPageView> wrapper) {
		GridPageView sprite = wrapper.getItem();
		if (entry == sprite.getTag()) {
			sprite.setLabel(entry.getShelf().getName());
			sprite.setFlipped(entry.changed);
		}
		return false;
	}
}
