/*
 * Walks the page items and copies each page's vertical offset from the shelf controller held in
 * its tag. The owning listener is stored but not used.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.IndexedItem;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.ItemVisitor;
import jp.co.sydatra.base.ebook.library.shelf.render.PageItem;

/**
 * 本アイテムのロック状態を更新する.
 */
public class ItemLockVisitor implements ItemVisitor<PageItem> {

	public final BookshelfEditListener owner;

	/**
	 * コンストラクタ.
	 *
	 * @param parent 親のリスナ
	 */
	public ItemLockVisitor(final BookshelfEditListener parent) {
		this.owner = parent;
	}

	@Override
	public boolean visit(final IndexedItem<PageItem> item) {
		final PageItem view = item.getItem();
		// Every visited page must carry a ShelfController tag, or the cast or field read fails.
		final ShelfController shelf = (ShelfController) view.getTag();
		view.setPageOffset(shelf.offsetY);
		// Returning false does not end the walk, so every page is visited.
		return false;
	}

}
