/*
 * Visitor that resets each page item in a list layout and lays it out again through the owning
 * list fragment.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageItem;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;

/**
 * 本のリスト画面[LibraryListFragment]の
 * 各項目を設定し直すビジター
 *
 */
public class ItemSelectListener
	implements	FlowLayout.ItemVisitor<PageItem>{

	/**
	 * 本のリスト画面[LibraryListFragment]
	 */
	public final LibraryListFragment owner;

	/**
	 * コンストラクタ<br>
	 *
	 * @param object [LibraryListFragment]
	 */
	public ItemSelectListener(LibraryListFragment object) {
		owner	= object;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.sydatra.base.ebook.ui.bookshelf.render.
	 * FlowLayout.ItemVisitor#visit(jp.co.sydatra.base.ebook.ui.
	 * jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.IndexedItem)
	 */
	@Override
	public boolean visit(FlowLayout.IndexedItem<PageItem> item) {
		// Order matters: the overlay and child scroll state are cleared first, the fragment then
		// re-lays out the shelf for this cover, and only after that are the bounds recomputed from
		// the new layout.
		PageItem cover = item.getItem();
		cover.setOverlay((PageSprite.SpriteHost)null);
		cover.forEachItemOf(new ResetScrollListener(this));
		LibraryListFragment.callLayoutShelf(
			owner,
			cover
		);
		cover.updateBounds();
		return false;
	}
}
