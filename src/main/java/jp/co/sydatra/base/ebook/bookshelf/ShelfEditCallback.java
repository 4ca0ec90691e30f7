/*
 * Reacts to shelf-editing events by toggling the global grid lock and sprite wiggle and by asking
 * the fragment's item loader to recompute bounds or extents or to redraw. Book edit mode unlocks
 * and wiggles, while shelf edit mode locks without wiggle. Leaving either mode unlocks, stops the
 * wiggle and resets each item's display. Book changes and moves reload the whole library instead
 * of patching items.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.GridPageView;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

/**
 * 本棚編集モードにおける本棚のイベントを処理する.
 */
public class ShelfEditCallback implements LibraryBaseFragment.LibraryEditListener {

	public final BookshelfFragment fragment;

	public ShelfEditCallback(final BookshelfFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBookEditModeEntered() {
		GridPageView.setGlobalLock(false);
		PageSprite.setWiggleEnabled(true);
		// Entering either edit mode also saves the reading position after the view is adjusted.
		fragment.itemLoader.updateBounds();
		BookshelfFragment.saveReadingPositionStatic(fragment);
	}

	@Override
	public void onShelfEditModeEntered() {
		GridPageView.setGlobalLock(true);
		PageSprite.setWiggleEnabled(false);
		fragment.itemLoader.scheduleRedraw();
		BookshelfFragment.saveReadingPositionStatic(fragment);
	}

	@Override
	public void onEditModeExited() {
		GridPageView.setGlobalLock(false);
		PageSprite.setWiggleEnabled(false);
		// The global flags are reset first, so with no loader only they change.
		if (fragment.itemLoader == null) {
			return;
		}
		fragment.itemLoader.forEachItem(new ItemDisplayResetter(this));
		fragment.itemLoader.updateBounds();
	}

	@Override
	public void onRefresh() {
		BookshelfFragment.updateLayoutStatic(fragment);
		fragment.itemLoader.updateExtents();
	}

	@Override
	public void onShelfRenamed(final ShelfController shelfController, final String shelfName) {
		fragment.itemLoader.forEachItem(new ItemTagUpdater(this, shelfController));
		fragment.itemLoader.scheduleRedraw();
	}

	@Override
	public void onBooksSelectionChanged(final List<BookItem> entries, final boolean go) {
		// ignore
	}

	@Override
	public void onBooksMoved(final List<BookItem> entries, final int index0, final int index1) {
		fragment.reloadLibraryData();
	}

	@Override
	public void onShelfsMoved(final List<ShelfController> shelves, final int index) {
		fragment.itemLoader.updateExtents();
	}

	@Override
	public void onDataChanged() {
		// With no loader nothing is reset or redrawn.
		if (fragment.itemLoader == null) {
			return;
		}
		fragment.itemLoader.forEachItem(new ItemResetHandler(this));
		fragment.itemLoader.scheduleRedraw();
	}

	@Override
	public void onBooksChanged(final List<BookItem> books) {
		fragment.reloadLibraryData();
	}

	@Override
	public void onShelfsDeleted(final List<ShelfController> shelves) {
		fragment.itemLoader.updateExtents();
	}

	@Override
	public void onShelfsRemoved(final List<ShelfController> shelves) {
		final ArrayList indices = new ArrayList();
		fragment.itemLoader.forEachItem(new SelectedIndexCollector(this, indices));
		// 削除済みの件数だけ後続のインデックスをずらす
		int i = 0;
		// This relies on the indices arriving in ascending order. Each removal shifts later items
		// down by one, so the offset i falls by one per step. For example, collected indices 2 and
		// 5 remove 2, then 5 - 1 = 4, which is the item first at 5.
		for (final Iterator iter = indices.iterator(); iter.hasNext(); i--) {
			final Integer index = (Integer) iter.next();
			fragment.itemLoader.removeItemAt(index.intValue() + i);
		}
		// Layout and extents are recomputed once after all removals rather than per item.
		BookshelfFragment.updateLayoutStatic(fragment);
		fragment.itemLoader.updateExtents();
	}

	@Override
	public void onShelfMoved(final ShelfController shelfController, final int index) {
		// A slot is inserted at the target index before layout and bounds are recomputed. Then
		// each page's flipped state is refreshed and a shelf-count event carrying 0 is posted.
		fragment.itemLoader.insertItemAt(index);
		BookshelfFragment.updateLayoutStatic(fragment);
		fragment.itemLoader.updateBounds();
		fragment.itemLoader.forEachItem(new ItemSelectionRefresher(this));
		SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.ShelfCountEvent(0));
	}

}
