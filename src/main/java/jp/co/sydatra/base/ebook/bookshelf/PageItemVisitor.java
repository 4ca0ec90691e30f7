/*
 * Visits the covers of one page and acts only on the cover whose index equals the parent walk's
 * book position. In landscape it selects that cover, records the book id as the last one, and
 * gives the book a detail callback for this page and cover. Otherwise it hands the selection to
 * the fragment.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.BookCoverView;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.IndexedItem;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.ItemVisitor;
import jp.co.sydatra.base.ebook.library.shelf.render.PageItem;

/**
 * 本アイテム内の対象インデックスの本を選択する.
 */
public class PageItemVisitor implements ItemVisitor<BookCoverView> {

	public final PageMoveVisitor task;
	public final PageItem view;

	/**
	 * コンストラクタ.
	 *
	 * @param task 親の走査処理
	 * @param view 対象の本アイテム
	 */
	public PageItemVisitor(final PageMoveVisitor task, final PageItem view) {
		this.task = task;
		this.view = view;
	}

	@Override
	public boolean visit(final IndexedItem<BookCoverView> item) {
		if (item.getIndex() == task.position) {
			final BookCoverView cover = item.getItem();
			if (LibraryListFragment.isLandscape(task.shelf)) {
				cover.setSelected(true);
				LibraryListFragment.setLastBookId(task.shelf, task.entry.getBook().getBookId());
				task.entry.setListener(LibraryListFragment.callCreateDetailCallback(task.shelf, view, cover));
			} else {
				LibraryListFragment.callOnBookSelected(task.shelf, view, cover);
			}
			// Returning true ends the walk at the first match; every other cover returns false.
			return true;
		}
		return false;
	}

}
