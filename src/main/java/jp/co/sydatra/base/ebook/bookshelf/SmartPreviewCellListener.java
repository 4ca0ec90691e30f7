/*
 * Created by BookCellSelectionListener for the matched row. It visits that row's cells, makes the
 * one at targetIndex hop, and selects it in the fragment.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;

/**
 * 対象インデックスのセルを選択状態にする。
 */
public class SmartPreviewCellListener implements FlowLayout.ItemVisitor<PageSprite> {

	public final PageView cellNode;

	public final BookCellSelectionListener parent;

	public SmartPreviewCellListener(BookCellSelectionListener parent, PageView cellNode) {
		this.parent = parent;
		this.cellNode = cellNode;
	}

	@Override
	public boolean visit(FlowLayout.IndexedItem<PageSprite> item) {
		if (item.getIndex() != parent.targetIndex) {
			return false;
		}

		PageSprite bookCover = item.getItem();
		// Hop height scales with the fragment: a scale of 1.5 gives 30.0, and the 5 is passed as
		// given.
		bookCover.hop(5, 20.0f * BiaxialBookshelfFragment.getScale(parent.owner));
		BiaxialBookshelfFragment.selectItem(parent.owner, cellNode, bookCover);
		// True is returned only for the target cell.
		return true;
	}

}
