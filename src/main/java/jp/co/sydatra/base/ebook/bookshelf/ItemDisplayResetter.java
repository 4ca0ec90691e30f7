/*
 * Visitor for grid page views in a FlowLayout, keeping the ShelfEditCallback it was built for. It
 * uses the same reset steps as ItemResetHandler, but installs ItemUnselectListener as the filter
 * instead of ItemFlagClearer.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.GridPageView;

/**
 * Clears every item on the view through ItemUnselectListener, then unflips it and drops its
 * callback.
 */
public class ItemDisplayResetter implements FlowLayout.ItemVisitor<GridPageView> {
	public final ShelfEditCallback owner;

	public ItemDisplayResetter(ShelfEditCallback owner) {
		this.owner = owner;
	}

	@Override
	public boolean visit(FlowLayout.IndexedItem<GridPageView> wrapper) {
		GridPageView sprite = wrapper.getItem();
		sprite.addItemFilter(new ItemUnselectListener(this));
		sprite.setFlipped(false);
		// The cast fixes which setCallback overload receives the null. Without a callback the view
		// no longer reports back to the edit handler.
		sprite.setCallback((GridPageView.Callback) null);

		return false;
	}
}
