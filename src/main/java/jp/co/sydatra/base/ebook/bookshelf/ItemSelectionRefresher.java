package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.bookshelf.ShelfController;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.IndexedItem;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.ItemVisitor;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView3;

/**
 * 本アイテムコンテナの各アイテムの裏表示の更新.
 */
public class ItemSelectionRefresher implements ItemVisitor<PageView3> {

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
	public boolean visit(final IndexedItem<PageView3> item) {
		// The view's tag must be a ShelfController.
		final PageView3 page = item.getItem();
		// The flag is written for every page, true or false, so unchanged pages are also set back
		// unflipped.
		page.setFlipped(((ShelfController) page.getTag()).changed);
		return false;
	}

}
