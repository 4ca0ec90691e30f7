package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView3;

/**
 * Same reset as ItemDisplayResetter, but clears items through ItemFlagClearer.
 */
public class ItemResetHandler implements FlowLayout.ItemVisitor<PageView3> {
	public final ShelfEditCallback owner;

	public ItemResetHandler(ShelfEditCallback owner) {
		this.owner = owner;
	}

	@Override
	public boolean visit(FlowLayout.IndexedItem<PageView3> wrapper) {
		PageView3 sprite = wrapper.getItem();
		sprite.addItemFilter(new ItemFlagClearer(this));
		sprite.setFlipped(false);
		sprite.setCallback((PageView3.Callback) null);

		return false;
	}
}
