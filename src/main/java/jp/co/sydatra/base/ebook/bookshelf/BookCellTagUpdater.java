/*
 * Reached through BookCellSetupListener, whose owner field supplies the fragment for library data
 * and gap sizes.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;

/**
 * セルのタグに応じて大きさと押下時のずれを設定する。
 */
public class BookCellTagUpdater implements FlowLayout.ItemVisitor<PageSprite> {

	public final BookCellSetupListener owner;

	public BookCellTagUpdater(BookCellSetupListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean visit(FlowLayout.IndexedItem<PageSprite> item) {
		PageSprite rootNode = item.getItem();
		BookItem itemData = (BookItem) rootNode.getTag();

		// Only a back cover in a plain library takes the large-gap width and a quarter of the gap
		// as press offset, so a gap of 8 gives 2.0. Every other cell uses its own coverLeft and
		// coverTop with the full gap.
		if (itemData.isBackCover() && owner.owner.libraryData.isPlain()) {
			rootNode.setSize(BiaxialBookshelfFragment.getLargeGap(owner.owner), itemData.coverTop);
			rootNode.setPressOffset(BiaxialBookshelfFragment.getGap(owner.owner) / 4.0f);
		} else {
			rootNode.setSize(itemData.coverLeft, itemData.coverTop);
			rootNode.setPressOffset(BiaxialBookshelfFragment.getGap(owner.owner));
		}
		// The whole root node is invalidated after the size change.
		rootNode.getRootNode().invalidate();
		return false;
	}

}
