/*
 * Visits each grid page and shows its flipped side when the shelf controller in its tag is marked
 * changed, or its front otherwise. The callback field is stored but not read.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.IndexedItem;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.ItemVisitor;
import jp.co.sydatra.base.ebook.library.shelf.render.GridPageView;

/**
 * 本アイテムコンテナの各アイテムの裏表示の更新.
 */
public class ItemSelectionRefresher implements ItemVisitor<GridPageView> {

	public final ShelfEditCallback fragment;

	/**
	 * コンストラクタ.
	 *
	 * @param shelfEditCallback {@link ShelfEditCallback}
	 */
	public ItemSelectionRefresher(final ShelfEditCallback shelfEditCallback) {
		this.fragment = shelfEditCallback;
	}

	@Override
	public boolean visit(final IndexedItem<GridPageView> item) {
		final GridPageView page = item.getItem();
		// The tag must be a non-null ShelfController, or the cast or field read fails.
		page.setFlipped(((ShelfController) page.getTag()).changed);
		return false;
	}

}
