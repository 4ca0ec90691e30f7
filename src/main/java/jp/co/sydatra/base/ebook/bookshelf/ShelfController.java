/*
 * Holds one shelf's record and its in-memory book items, loading the items lazily through the
 * native library and keeping the list, the record and the database in step. The way the controller
 * was built decides which native query loadBooks uses. After each list edit, updateBookPositions
 * rewrites every book's position and shelf ids and the shelf's book count, but only once the list
 * is loaded. Static helpers move or sort whole shelves natively and show an error toast on
 * failure.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfSection;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.task.SortOrder;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.ResourceUtils;
import jp.co.sydatra.base.ebook.util.StoragePaths;

public class ShelfController {

	public interface ShelfLoadListener {
		public void onLoaded(final ShelfController shelf);
	}

	public static NativeMethod4Library   nativeLibrary = NativeMethod4Library.instance;
	
	public final Shelf           shelf;
	public final ArrayList<BookItem> books = new ArrayList<BookItem>();
	public boolean loaded = false;
	/**
	 * Set only by the section constructor, and it picks the native query in loadBooks. Both flags
	 * stay false for a controller built from a Shelf, which then loads its books by shelf id.
	 */
	public boolean smartSort = false;
	public boolean sortByOrder = false;
	public ShelfLoadListener listener = null;

	public int sortType;
	
	public int smartSortType;
	
	public float offsetX = 0;
	public float offsetY = 0;
	
	public float velocity = 0;
	public float lastOffset = 0;
	
	public float scrollRange = 0;
	
	public boolean changed = false;
	
	public Shelf getShelf() {
		return shelf;
	}

	// Static accessors for the load callbacks.
	public static void setLoaded(ShelfController controller, boolean loaded) {
		controller.loaded = loaded;
	}

	public static ArrayList<BookItem> getBookList(ShelfController controller) {
		return controller.books;
	}

	public static Shelf getShelf(ShelfController controller) {
		return controller.shelf;
	}

	public static ShelfLoadListener getListener(ShelfController controller) {
		return controller.listener;
	}
	
	public ShelfController(final Shelf shelf) {
		this.shelf = shelf;
	}
	
	/**
	 * Count, name and index come from the section, and the book shelf id comes from the caller.
	 * The sortType argument goes into smartSortType when isSmart is true and into sortType
	 * otherwise, and the other field stays 0.
	 */
	public ShelfController(final ShelfSection shelfSec, boolean isSmart, int bookShelfId, int sortType) {
		this.shelf = new Shelf();
		shelf.setBookShelfId(bookShelfId);
		shelf.setBookCount(shelfSec.getBookCount());
		shelf.setName(shelfSec.getName());
		shelf.setIndex(shelfSec.getIndex());
		
		if (isSmart) {
			smartSort = true;
			sortByOrder = false;
			this.smartSortType = sortType;
		} else {
			smartSort = false;
			sortByOrder = true;
			this.sortType = sortType;
		}
	}
	
	public List<BookItem> getUnmodifiableBooks() {
		return Collections.unmodifiableList(books);
	}
	
	/**
	 * Keeps owned books whose first file path contains the contents directory path;
	 * getSelectedRemoteBooks applies the opposite test to checked items.
	 */
	public List<BookItem> getLocalBooks() {
		final ArrayList<BookItem> bookItems = new ArrayList<BookItem>();
		for (final BookItem item : books) {
			if (item.isOwned()) {
				String[] filePathArray = (String[]) NativeMethod4Viewer.instance.getFilePath(item.getBook().getBookId(), false, null);
				if (filePathArray != null && filePathArray[0].contains(StoragePaths.getContentsDir().getPath())) {
					bookItems.add(item);
				}
			}
		}
		return bookItems;
	}
	
	/**
	 * Neither ownership nor file paths are checked here.
	 */
	public List<BookItem> getReadyBooks() {
		final ArrayList<BookItem> bookItems = new ArrayList<BookItem>();
		for (final BookItem item : books) {
			if (item.isStorePurchase() || item.isPreinstalled()) {
				bookItems.add(item);
			}
		}
		return bookItems;
	}
	
	public List<BookItem> getSelectedBooks() {
		final ArrayList<BookItem> bookItems = new ArrayList<BookItem>();
		for (final BookItem item : books) {
			if (item.checked) {
				bookItems.add(item);
			}
		}
		return bookItems;
	}

	public List<BookItem> getSelectedLocalBooks() {
		final ArrayList<BookItem> bookItems = new ArrayList<BookItem>();
		for (final BookItem item : books) {
			if (item.checked && item.isOwned()) {
				String[] filePathArray = (String[]) NativeMethod4Viewer.instance.getFilePath(item.getBook().getBookId(), false, null);
				if (filePathArray != null && filePathArray[0].contains(StoragePaths.getContentsDir().getPath())) {
					bookItems.add(item);
				}
			}
		}
		return bookItems;
	}
	
	public List<BookItem> getSelectedRemoteBooks() {
		final ArrayList<BookItem> bookItems = new ArrayList<BookItem>();
		for (final BookItem item : books) {
			if (item.checked && item.isOwned()) {
				String[] filePathArray = (String[]) NativeMethod4Viewer.instance.getFilePath(item.getBook().getBookId(), false, null);
				if (filePathArray != null && !filePathArray[0].contains(StoragePaths.getContentsDir().getPath())) {
					bookItems.add(item);
				}
			}
		}
		return bookItems;
	}
	
	public List<BookItem> getSelectedReadyBooks() {
		final ArrayList<BookItem> bookItems = new ArrayList<BookItem>();
		for (final BookItem item : books) {
			if (item.checked && (item.isStorePurchase() || item.isPreinstalled())) {
				bookItems.add(item);
			}
		}
		return bookItems;
	}

	public void clearSelection() {
		for(final BookItem item : books) {
			item.checked = false;
		}
	}

	/**
	 * Marked loaded at once, so loadBooks answers its callback immediately instead of querying.
	 */
	public static ShelfController create() {
		final ShelfController shelf = new ShelfController(new Shelf());
		shelf.loaded = true;
		return shelf;
	}

	/**
	 * Releases each item and marks the shelf unloaded, so the next loadBooks queries again.
	 */
	public void clear() {
		for (final BookItem item : books) {
			item.release();
		}
		books.clear();
		this.loaded = false;
	}

	public void loadBooks(final ResultListener<Object> callback) {
		loadBooks(callback, false);
	}

	/**
	 * Unless forced, a loaded shelf gets (null, null) back synchronously and no query runs.
	 * Otherwise books from 0 up to the record's book count are requested, and the callback object
	 * built with this controller and the caller's callback handles the result.
	 */
	public void loadBooks(final ResultListener<Object> callback, boolean isForce) {
		if (!isForce && loaded) {
			if (callback != null) {
				callback.onResult(null, null);
			}
			return;
		} 
		if (smartSort) {
			nativeLibrary.getSmartBookArray(shelf.getBookShelfId(), smartSortType, shelf.getIndex(), 0, shelf.getBookCount(), 
					new LockedShelfLoadCallback(this, callback));
		} else if (sortByOrder) {
			nativeLibrary.getSortBookArray(shelf.getBookShelfId(), sortType, shelf.getIndex(), 0, shelf.getBookCount(),
					new SmartShelfLoadCallback(this, callback));
		} else {
			nativeLibrary.getBookArray(shelf.getShelfId(), 0, shelf.getBookCount(),
				new ShelfLoadCallback(this, callback));
		}
	}

	// Shelf positions are 1-based
	public void updateBookPositions() {
		// Skipped before loading, when the list may be empty and would reset the count to 0.
		// Example: three items get positions 1, 2 and 3, and the count becomes 3.
		if (loaded) {
			for (int pos = 0; pos < books.size(); pos ++) {
				final BookItem item = books.get(pos);
				item.getBook().setShelfPosition(pos + 1);
				item.getBook().setBookShelfId(shelf.getBookShelfId());
				item.getBook().setShelfId(shelf.getShelfId());
			}
			shelf.setBookCount(books.size());
		}
	}

	/**
	 * The item leaves the list only when isAll is false. Positions are renumbered after any
	 * successful native delete, and a failed delete changes nothing locally.
	 */
	public boolean deleteBook(final BookItem item, boolean isAll) {
		if (nativeLibrary.deleteBook(item.getBook().getBookId(), isAll, null)) {
			if (!isAll) {
				books.remove(item);
			}
			updateBookPositions();
			return true;
		}
		return false;
	}

	/**
	 * Stops at the first failure and returns false, keeping the earlier deletions; a null or empty
	 * list also returns false.
	 */
	public boolean deleteBooks(final List<BookItem> items, boolean isAll) {
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				if (!deleteBook(items.get(i), isAll)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Passes every shelf id in list order with toIndex shifted to 1-based, so toIndex 2 is sent as
	 * 3. The index array only feeds the debug log, and a native failure shows its error code as a
	 * toast.
	 */
	public static boolean moveShelves(List<ShelfController> items, final int fromIndex, final int toIndex) {
		if (items != null && items.size() > 0) {
			int [] shelfIds = new int[items.size()];
			int [] shelfIndex = new int[items.size()];
			for (int i = 0; i < items.size(); i++) {
				shelfIds[i] = items.get(i).getShelf().getShelfId();
				shelfIndex[i] = items.get(i).getShelf().getIndex();
			}
			HyBookLogger.logDebug(ShelfController.class, "migrateShelves: from:%s to:%d", Arrays.toString(shelfIndex), toIndex + 1);
			if (nativeLibrary.moveShelfs(shelfIds, fromIndex, toIndex + 1, null)) {
				return true;
			} else {
				ResourceUtils.showErrorToast(nativeLibrary.ErrCode());
			}
		}
		return false;
	}
	
	/**
	 * Sends the shelf ids in list order with sortType converted to a SortOrder.
	 */
	public static boolean sortShelves(List<ShelfController> shelves, int sortType) {
		if (shelves != null && shelves.size() > 0) {
			int [] shelfIds = new int[shelves.size()];
			int [] shelfIndexs = new int[shelves.size()];
			for (int i = 0; i < shelves.size(); i++) {
				shelfIds[i] = shelves.get(i).getShelf().getShelfId();
				shelfIndexs[i] = shelves.get(i).getShelf().getIndex();
			}
			
			if (nativeLibrary.sortShelfs(shelfIds, SortOrder.fromValue(sortType), null)) {
				return true;
			} else {
				ResourceUtils.showErrorToast(nativeLibrary.ErrCode());
			}
		}
		return false;
	}

	public boolean addBook(final BookItem item, final int toIndex) {
		if (item != null) {
			final List<BookItem> items = new ArrayList<BookItem>();
			items.add(item);
			return addBooks(items, toIndex);
		}
		return false;
	}

	/**
	 * toIndex is checked against the record's book count rather than the list size, so an unloaded
	 * shelf still gets the native update. The list changes before the native call, so a false
	 * result leaves the local changes in place. A toIndex of 0 is sent as position 1.
	 */
	public boolean addBooks(final List<BookItem> items, final int toIndex) {
		if (items != null && items.size() > 0 && 
				toIndex >= 0 && toIndex <= shelf.getBookCount()) {
			if (loaded) {
				
				books.addAll(toIndex, items);
			}
			
			updateBookPositions();
			
			final int bookIds[] = new int[items.size()];
			for (int i = 0; i < items.size(); i++) {
				bookIds[i] = items.get(i).getBook().getBookId();
			}
			
			if (nativeLibrary.updateBookPosition(bookIds, this.shelf.getBookShelfId(), this.shelf.getShelfId(), 
					toIndex + 1, ResultListener.NO_OP)) {
				return true;
			}
		}
		return false;
	}

	public BookItem removeBookAt(final int index) {
		if (index >= 0 && index < books.size()) {
			BookItem item = books.remove(index);
			if (item != null) {
				updateBookPositions();
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns the caller's whole list when at least one item was removed, and null when none were.
	 */
	public List<BookItem> removeBooks(final List<BookItem> items) {
		if (books.removeAll(items)) {
			updateBookPositions();
			return items;
		}		
		return null;
	}

	/**
	 * The local name changes only after the native rename succeeds.
	 */
	public void renameShelf(final String name) {
		if (nativeLibrary.updateShelfName(shelf.getShelfId(), name, null)) {
			shelf.setName(name);
		}
	}
	
	/**
	 * Writes only when the position or the book id differs, and then returns true. The native
	 * write uses a no-op listener, and the record is updated without waiting for it.
	 */
	public boolean updateLastReading(final int positionId, final int bookId) {
		if (shelf.getLastBookPosition() != positionId || 
				shelf.getLastBookId() != bookId) {
			nativeLibrary.updateShelfLastReadingData(shelf.getShelfId(), positionId, bookId, ResultListener.NO_OP);
			shelf.setLastBookPosition(positionId);
			shelf.setLastBookId(bookId);
			return true;
		}
		return false;
	}
}
