/*
 * Visitor that clears the highlight on every book cover it is given, so a pass over the layout
 * leaves no cover selected.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.BookCoverView;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;

/**
 * 表紙を選択解除する
 *
 */
public class ItemUncheckListener
	implements	FlowLayout.ItemVisitor<BookCoverView>{

	/**
	 * 呼び出し元[ShelfItemCallback]
	 */
	public final ShelfItemCallback owner;

	/**
	 * コンストラクタ<br>
	 *
	 * @param object [ShelfItemCallback]
	 */
	public ItemUncheckListener(ShelfItemCallback object) {
		owner	= object;
	}

	/* (非 Javadoc)
	 * @see jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.ItemVisitor
	 * #visit(jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.IndexedItem)
	 */
	@Override
	public boolean visit(FlowLayout.IndexedItem<BookCoverView> item) {
		//非選択
		item.getItem().setHighlighted(
			false
		);
		// Returns false for every item; the visit has no other outcome and does not read the
		// owner.
		return false;
	}
}
