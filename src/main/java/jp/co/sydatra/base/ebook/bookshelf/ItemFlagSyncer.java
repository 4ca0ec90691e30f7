/*
 * Visitor that sets each page item's flipped state from the changed flag of the ShelfController
 * stored as its tag. Every visited item's tag must be a non-null ShelfController, or the cast or
 * the field read throws.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageItem;

public class ItemFlagSyncer implements FlowLayout.ItemVisitor<PageItem> {
	public final LibraryBookActionHandler owner;

	public ItemFlagSyncer(LibraryBookActionHandler owner) {
		this.owner = owner;
	}

	@Override
	public boolean visit(FlowLayout.IndexedItem<PageItem> enter) {
		PageItem sprite = enter.getItem();
		ShelfController shelf = (ShelfController) sprite.getTag();
		sprite.setFlipped(shelf.changed);
		return false;
	}
}
