/*
 * Visits each shelf row view and flings it by its ShelfController's stored velocity minus the
 * loader's view width, clamped at zero.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;

public class BookCellProgressUpdater implements FlowLayout.ItemVisitor<PageView> {

	public final BiaxialBookshelfFragment owner;

	public BookCellProgressUpdater(BiaxialBookshelfFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean visit(FlowLayout.IndexedItem<PageView> item) {
		PageView scrollView = item.getItem();
		// The row's tag must be a ShelfController, or the cast throws.
		ShelfController itemData = (ShelfController) scrollView.getTag();
		// Example: velocity 500 with view width 320 flings by 180, while velocity 200 flings by 0
		// because the max stops it going negative.
		float velocity = Math.max(0, itemData.velocity - owner.itemLoader.getViewWidth());
		scrollView.flingScroll(velocity);
		return false;
	}

}
