/*
 * Keeps a BiaxialBookshelfFragment's book view in step with library edit events. Each callback
 * works on owner.itemLoader, walking its items with a visitor where per-item work is needed. It
 * then asks for a redraw, new bounds or new extents. The edit-mode callbacks also set PageView's
 * lock and PageSprite's wiggle through static calls.
 */
package jp.co.sydatra.base.ebook.bookshelf;


import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.library.shelf.render.BookView;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class SelectionModeCallback implements BookshelfFragment.LibraryEditListener {
	public final BiaxialBookshelfFragment owner;

	public SelectionModeCallback(final BiaxialBookshelfFragment f) {
		owner = f;
	}

	@Override
	public void onDataChanged() {
		BookView bkv = owner.itemLoader;
		// Only onDataChanged and onEditModeExited check for a missing itemLoader; the other
		// callbacks dereference it directly.
		if (bkv == null) {
			return;
		}
		bkv.forEachItem(new ShelfItemSelectListener(this));
		owner.itemLoader.scheduleRedraw();
	}

	@Override
	public void onEditModeExited() {
		// Unlocking and stopping the wiggle happen before the null check, so they run even when
		// there is no itemLoader.
		PageView.setLocked(false);
		PageSprite.setWiggleEnabled(false);

		BookView bkv = owner.itemLoader;
		if (bkv == null) {
			return;
		}

		bkv.forEachItem(new ItemInitListener(this));
		owner.itemLoader.updateBounds();
	}

	@Override
	public void onShelfEditModeEntered() {
		// Shelf editing locks pages without wiggle, while onBookEditModeEntered unlocks them and
		// turns wiggle on.
		PageView.setLocked(true);
		PageSprite.setWiggleEnabled(false);

		owner.itemLoader.scheduleRedraw();

		// The selection is saved only after the view is updated for the new mode.
		BiaxialBookshelfFragment.saveSelection(owner);
	}

	@Override
	public void onBookEditModeEntered() {
		PageView.setLocked(false);
		PageSprite.setWiggleEnabled(true);

		owner.itemLoader.updateBounds();

		BiaxialBookshelfFragment.saveSelection(owner);
	}

	@Override
	public void onBooksChanged(final List<BookItem> books) {
		owner.reloadLibraryData();
	}

	@Override
	public void onBooksSelectionChanged(final List<BookItem> books, final boolean changed) {
		// Each item's ItemBindListener receives the same changed flag.
		owner.itemLoader.forEachItem(new ItemBindListener(this, changed));
		owner.itemLoader.scheduleRedraw();
	}

	@Override
	public void onBooksMoved(final List<BookItem> books, final int from, final int to) {
		owner.itemLoader.updateExtents();
	}

	@Override
	public void onRefresh() {
		BiaxialBookshelfFragment.relayoutAll(owner);
		owner.itemLoader.updateExtents();
	}

	@Override
	public void onShelfRenamed(final ShelfController shelf, final String newName) {
		owner.itemLoader.forEachItem(new ItemTagRefresher(this, shelf));
		owner.itemLoader.scheduleRedraw();
	}

	@Override
	public void onShelfsMoved(final List<ShelfController> shelves, final int target) {
		owner.itemLoader.updateExtents();
	}

	@Override
	public void onShelfsDeleted(final List<ShelfController> shelves) {
		owner.itemLoader.updateExtents();
	}

	@Override
	public void onShelfsRemoved(final List<ShelfController> removed) {
		ArrayList<Integer> selected = new ArrayList<Integer>();
		owner.itemLoader.forEachItem(new SelectedIndexCollector(this, selected));
		// every removal shifts the remaining collected indices down by one
		int relativeIndexadvance = 0;
		for (int i : selected) {
			// Post-decrement: collected indices 2, 5, 7 call removeItemAt(2), then (4), then (5),
			// which hit the original items when the indices are ascending.
			owner.itemLoader.removeItemAt(i + relativeIndexadvance--);
		}
		BiaxialBookshelfFragment.relayoutAll(owner);
		owner.itemLoader.updateExtents();
	}

	@Override
	public void onShelfMoved(final ShelfController shelf, final int index) {
		BiaxialBookshelfFragment.relayoutAll(owner);
		// Relayout runs before the item is inserted at index; ItemTapListener then resets every
		// page's flipped state.
		owner.itemLoader.insertItemAt(index);

		owner.itemLoader.forEachItem(new ItemTapListener(this));
		owner.refreshBookAdapter();

		// A ShelfCountEvent carrying 0 is posted on the shared executor after the adapter refresh.
		SharedExecutorHolder.getSharedExecutor().post(new BookshelfFragment.ShelfCountEvent(0));
	}
}
