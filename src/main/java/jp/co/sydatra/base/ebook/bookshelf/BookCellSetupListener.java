/*
 * Prepares each shelf row view from its ShelfController tag by setting the header offset and the
 * row-gap scale. It then installs a BookCellTagUpdater that sizes every cell in the row.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;

public class BookCellSetupListener implements FlowLayout.ItemVisitor<PageView> {

	public final BiaxialBookshelfFragment owner;

	public BookCellSetupListener(BiaxialBookshelfFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean visit(FlowLayout.IndexedItem<PageView> item) {
		PageView rootNode = item.getItem();
		ShelfController itemData = (ShelfController) rootNode.getTag();
		rootNode.setHeaderOffset(itemData.offsetY);
		rootNode.setScale(BiaxialBookshelfFragment.getRowGap(owner));
		// BookCellTagUpdater reaches the fragment's library data and gap sizes through this
		// listener's owner field.
		rootNode.setItemSource(new BookCellTagUpdater(this));
		// False is returned for every row.
		return false;
	}

}
