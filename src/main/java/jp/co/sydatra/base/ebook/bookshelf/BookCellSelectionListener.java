/*
 * Finds the shelf row at the given position, caps its horizontal scroll and refreshes its bounds.
 * It then hands the row's cells to a SmartPreviewCellListener that selects the book at
 * targetIndex, and asks the loader to redraw. Rows at other positions are skipped with false.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;

public class BookCellSelectionListener implements FlowLayout.ItemVisitor<PageView> {

	public final BiaxialBookshelfFragment owner;

	public final int position;

	public final BookItem book;

	public final int targetIndex;

	public BookCellSelectionListener(BiaxialBookshelfFragment owner, int position, BookItem book, int index) {
		this.owner = owner;
		this.position = position;
		this.book = book;
		this.targetIndex = index;
	}

	@Override
	public boolean visit(FlowLayout.IndexedItem<PageView> item) {
		PageView cellNode = item.getItem();
		if (item.getIndex() != position) {
			return false;
		}

		// Keep the scroll and bounds update between these two Choreographer calls.
		app.animation.Choreographer.createScope().setRunning(false);
		// Scroll is capped at the book's coverBottom: with scrollX 300 and coverBottom 200 the row
		// moves to 200, while a scrollX of 150 is kept.
		cellNode.scrollTo(Math.min(book.coverBottom, cellNode.getScrollX()));
		cellNode.updateBounds();
		app.animation.Choreographer.flush();
		cellNode.setItemSource(new SmartPreviewCellListener(this, cellNode));

		owner.itemLoader.scheduleRedraw();
		// True is returned only for the row whose index matches position.
		return true;
	}

}
