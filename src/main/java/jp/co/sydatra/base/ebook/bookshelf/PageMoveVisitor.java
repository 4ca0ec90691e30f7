package jp.co.sydatra.base.ebook.bookshelf;

import app.animation.Choreographer;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.IndexedItem;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.ItemVisitor;
import jp.co.sydatra.base.ebook.library.shelf.render.PageItem;

/**
 * 本アイテムコンテナを走査し、指定インデックスのアイテムに関係する処理を行う.
 */
public class PageMoveVisitor implements ItemVisitor<PageItem> {

	public final LibraryListFragment shelf;
	public final BookItem entry;
	public final int index;
	public final int position;

	/**
	 * コンストラクタ.
	 *
	 * @param shelf    親本棚
	 * @param index    対象インデックス
	 * @param position 対象の本のインデックス
	 * @param entry    本データ
	 */
	public PageMoveVisitor(final LibraryListFragment shelf, final int index, final int position, final BookItem entry) {
		this.shelf = shelf;
		this.index = index;
		this.position = position;
		this.entry = entry;
	}

	@Override
	public boolean visit(final IndexedItem<PageItem> item) {
		// The index picks the page. The position, read later by PageItemVisitor, picks the cover
		// inside it.
		final PageItem view = item.getItem();
		if (item.getIndex() == index) {
			// Page bounds are updated inside the Choreographer pair before its covers are walked. Returns
			// true only for the matching page.
			Choreographer.createScope().setRunning(false);
			view.updateBounds();
			Choreographer.flush();
			view.forEachItemOf(new PageItemVisitor(this, view));
			return true;
		}
		return false;
	}

}
