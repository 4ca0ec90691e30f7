/*
 * Visitor that clears the selected flag on each page sprite it visits and returns false every
 * time. ItemResetHandler installs it as an item filter on grid page views.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;

public class ItemFlagClearer implements FlowLayout.ItemVisitor<PageSprite> {
	public final ItemResetHandler owner;

	public ItemFlagClearer(ItemResetHandler owner) {
		this.owner = owner;
	}

	@Override
	public boolean visit(FlowLayout.IndexedItem<PageSprite> wrapper) {
		PageSprite sprite = wrapper.getItem();
		sprite.setSelected(false);
		return false;
	}
}
