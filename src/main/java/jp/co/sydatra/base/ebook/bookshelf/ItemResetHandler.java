/*
 * Visitor that resets each grid page view. It installs an ItemFlagClearer through addItemFilter,
 * unflips the view and sets its callback to null, and it returns false for every view.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.GridPageView;

public class ItemResetHandler implements FlowLayout.ItemVisitor<GridPageView> {
	public final ShelfEditCallback owner;

	public ItemResetHandler(ShelfEditCallback owner) {
		this.owner = owner;
	}

	@Override
	public boolean visit(FlowLayout.IndexedItem<GridPageView> wrapper) {
		GridPageView sprite = wrapper.getItem();
		sprite.addItemFilter(new ItemFlagClearer(this));
		sprite.setFlipped(false);
		sprite.setCallback((GridPageView.Callback) null);

		return false;
	}
}
