/*
 * Reacts to library edit events by driving the LibraryListFragment's itemLoader. Moves, renames
 * and refreshes recompute extents, and each mode change sets the PageItem lock and the cover
 * wiggle before it updates bounds. Only onDataChanged and onEditModeExited check for a null
 * loader; the other handlers assume it exists.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.sydatra.base.ebook.library.shelf.render.BookCoverView;
import jp.co.sydatra.base.ebook.library.shelf.render.PageItem;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class LibraryBookActionHandler implements LibraryBaseFragment.LibraryEditListener {
	public final LibraryListFragment owner;

	public LibraryBookActionHandler(LibraryListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onBooksMoved(List<BookItem> books, int from, int to) {
		owner.itemLoader.updateExtents();
	}

	// 本の変更時
	@Override
	public void onBooksChanged(List<BookItem> books) {
		owner.reloadLibraryData();
	}

	// チェック状態切替
	@Override
	public void onBooksSelectionChanged(List<BookItem> books, boolean updateSelButtons) {
	}

	// データ変更イベント
	@Override
	public void onDataChanged() {

		if (owner.itemLoader == null)
			return;

		// 選択状態をリセット
		owner.itemLoader.forEachItem(new ItemPageResetListener(this));

		// 配置などをリセット
		owner.itemLoader.scheduleRedraw();
	}

	// 本棚削除時
	@Override
	public void onShelfsDeleted(List<ShelfController> shelfs) {
		owner.itemLoader.updateExtents();
	}

	// 編集モードへ移行する
	@Override
	public void onBookEditModeEntered() {
		// Book edit mode unlocks items with wiggle on, shelf edit mode locks them with wiggle off,
		// and leaving edit mode unlocks them with wiggle off.
		PageItem.setLocked(false);
		BookCoverView.setWiggleEnabled(true);
		owner.itemLoader.updateBounds();

		// 選択状態を復元
		LibraryListFragment.callSelectCurrentBook(owner);
	}

	// 本棚削除時
	@Override
	public void onShelfsRemoved(List<ShelfController> shelfs) {
		// 各本棚を削除する
		ArrayList selectedIndexes = new ArrayList();
		// 選択している本棚のIndexを取得
		owner.itemLoader.forEachItem(new ListSelectedIndexCollector(this, selectedIndexes));

		// 選択されているIndexのビューを削除
		int correction = 0;
		// Each removal shifts later items down one place, so the offset drops by one per removal.
		// This works when the indexes come in ascending order: indexes 2, 5, 7 remove positions 2,
		// 4 and 5.
		Iterator iterator = selectedIndexes.iterator();
		while (iterator.hasNext()) {
			Integer index = (Integer) iterator.next();
			owner.itemLoader.removeItemAt(index.intValue() + correction);
			--correction;
		}
		// データ再取得
		LibraryListFragment.callUpdateSizes(owner);

		// 配置を更新
		owner.itemLoader.updateExtents();

	}

	// 編集モード本棚編集の終了
	@Override
	public void onEditModeExited() {
		// Lock and wiggle are reset before the null check, so they change even when there is no
		// loader.
		PageItem.setLocked(false);
		BookCoverView.setWiggleEnabled(false);

		if (owner.itemLoader == null)
			return;

		// 選択状態をリセット
		owner.itemLoader.forEachItem(new ShelfItemCallback(this));

		owner.itemLoader.updateBounds();

	}

	// エディットモードから編集モードに移行する
	@Override
	public void onShelfEditModeEntered() {
		PageItem.setLocked(true);
		BookCoverView.setWiggleEnabled(false);
		owner.itemLoader.updateBounds();
	}

	// 本棚並び替えイベント
	@Override
	public void onShelfsMoved(List<ShelfController> shelfs, int toGroup) {
		owner.itemLoader.updateExtents();
	}

	@Override
	public void onRefresh() {
		LibraryListFragment.callUpdateSizes(owner);
		owner.itemLoader.updateExtents();
	}

	// 本棚名称変更
	@Override
	public void onShelfRenamed(ShelfController shelf, String newName) {
		owner.itemLoader.updateExtents();
	}

	// 本棚所属グループ変更
	@Override
	public void onShelfMoved(ShelfController shelf, int group) {
		LibraryListFragment.callUpdateSizes(owner);

		// 配置
		owner.itemLoader.insertItemAt(group);
		// After inserting at the group position, every item's flipped state is resynced from its
		// shelf, and then a ShelfCountEvent with 0 goes to the shared executor.
		owner.itemLoader.forEachItem(new ItemFlagSyncer(this));

		SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.ShelfCountEvent(0));

	}

}
