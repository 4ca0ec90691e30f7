/*
 * Handles drag, drop, press, scroll and zoom callbacks from the bookshelf's BookView while the
 * user edits it. Dragged book covers (PageView.ItemHit handles) move between shelves through
 * removeBookAt and addBook, and dragged rows (PageView items) reorder sections in the shared
 * library data. Pressed items are lifted to 1.1 scale at half opacity and restored on drop. The
 * visual changes in the press and drop handlers end with scheduleRedraw on the item loader.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.Toast;

import app.layer.Layer;
import app.layer.Matrix4;
import app.layer.Tween;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.library.shelf.render.BookView;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class BookshelfEditCallback implements BookView.PageListener {
	public final BiaxialBookshelfFragment bookshelf;
	
	public BookshelfEditCallback(BiaxialBookshelfFragment bookshelf) {
		super();
		this.bookshelf = bookshelf;
	}

	// --- 本棚編集用リスナ ---
	@Override
	public void onSizeChanged(int pageNumber, int pageCount) {
		// A page-size change rebuilds the shelf view, lays out all rows again and then rebuilds
		// the scroller.
		bookshelf.refreshShelfView();

		BiaxialBookshelfFragment.relayoutAll(bookshelf);
		BiaxialBookshelfFragment.setupScroller(bookshelf);
	}
	
	@Override
	public boolean onHandlePressed(BookView.DragHandle handle) {
		if (handle instanceof PageView.ItemHit) {
			// A pending selection is cleared by refreshing the view and returning true, so no book
			// edit mode is entered for this press.
			if (BiaxialBookshelfFragment.isPendingSelection(bookshelf)) {
				bookshelf.refreshShelfView();
				return true;
			} else {
				PageView.ItemHit hit = (PageView.ItemHit)handle;
				FlowLayout.LayoutItem t = hit.getItem();
				if (t instanceof PageSprite) {
					final PageSprite sprite = (PageSprite)t;
	
					// Only plain libraries lift the pressed cover visually; wiggle and book edit
					// mode apply to every library.
					if (bookshelf.libraryData.isPlain()) {
						final Layer node = sprite.getRootNode();
						node.setScale(1.1f, 1.1f, 1.0f);
						node.setOpacity(0.5f);
					}
	
					PageSprite.setWiggleEnabled(true);

					bookshelf.enterBookEditMode(false);
					bookshelf.itemLoader.scheduleRedraw();
				}
			}
		}
		// Apart from the early pending-selection return, the result is false for plain libraries
		// and true otherwise, whichever branch ran.
		return !bookshelf.libraryData.isPlain();
	}
	
	@Override
	public void onDragEnd(BookView.DragHandle handle) {
		if (handle instanceof PageView.ItemHit) {
			PageView.ItemHit hit = (PageView.ItemHit)handle;
			FlowLayout.LayoutItem t = hit.getItem();
			if (t instanceof PageSprite) {
				final PageSprite sprite = (PageSprite)t;
				// Restores the scale and opacity set in onHandlePressed; this runs on every drag
				// end, so covers that were never lifted are just set to their defaults again.
				final Layer node = sprite.getRootNode();
				node.setScale(1.0f, 1.0f, 1.0f);
				node.setOpacity(1.0f);

				bookshelf.itemLoader.scheduleRedraw();
			}
		}
	}

	@Override
	public void onHandleDropped(BookView.DragHandle handle, BookView.ViewItem from, int fromIndex, BookView.ViewItem to, int toIndex) {
		if (handle instanceof PageView.ItemHit) {
			PageView.ItemHit hit = (PageView.ItemHit)handle;
			// Moves the book model from the source shelf's previous index to the target shelf's
			// new index, then rebinds its selection listener to the target row and sprite; both
			// rows and then all rows are laid out again.
			ShelfController from2 = (ShelfController)from.getTag();
			ShelfController to2 = (ShelfController)to.getTag();

			BookItem book = from2.removeBookAt(hit.getPreviousIndex());
			to2.addBook(book, hit.getIndex());
			book.setListener(BiaxialBookshelfFragment.makeSelectionListener(bookshelf, (PageView)to, (PageSprite)hit.getItem()));

			BiaxialBookshelfFragment.layoutRow(bookshelf, (PageView)from);
			BiaxialBookshelfFragment.layoutRow(bookshelf, (PageView)to);
			BiaxialBookshelfFragment.relayoutAll(bookshelf);
		}
		bookshelf.itemLoader.scheduleRedraw();
	}

	@Override
	public void onDragTargetChanged(BookView.DragHandle handle, BookView.ViewItem from, BookView.ViewItem to) {
	}

	@Override
	public void onItemDropped(BookView.ViewItem node) {
		if (node instanceof PageView) {
			final Layer layer = ((PageView) node).getNode();
			// Clears the lift transform set in onItemPressed and restores full opacity.
			layer.setTransform(null);
			layer.setOpacity(1.0f);
			bookshelf.itemLoader.scheduleRedraw();
		}
	}
	
	@Override
	public boolean onItemPressed(BookView.ViewItem node) {
		if (bookshelf.libraryData.isSmart()) {
			// Smart bookshelves do not support reordering.
			Toast.makeText(bookshelf.getActivity(), StringResourceIds.library_error_smartbookshelf_uneditable, Toast.LENGTH_SHORT).show();
			return true;
		} else if (bookshelf.libraryData.isSorted()) {
			// Sorted shelves are rejected the same way, returning true before any edit mode is
			// entered.
			Toast.makeText(bookshelf.getActivity(), StringResourceIds.library_error_sortedbookshelf_uneditable, Toast.LENGTH_SHORT).show();
			return true;
		}
		if (node instanceof PageView) {
			if (BiaxialBookshelfFragment.isPendingSelection(bookshelf)) {
				bookshelf.refreshShelfView();
				return true;
			} else {
				{
					// Scales the row by 1.1 around its centre point of half the view width and
					// half the row size; a view width of 1000 and a row size of 200 put that
					// centre at (500, 100).
					Matrix4 transform = new Matrix4();
					final float halfWidth = bookshelf.itemLoader.getViewWidth() / 2.0f;
					transform.translateAll(-halfWidth, -node.getSize() / 2.0f, 0.0f);
					transform.scaleLocal(1.1f, 1.1f, 1.0f);
					transform.preTranslate(halfWidth, node.getSize() / 2.0f, 0.0f);
		
					final Layer layer = ((PageView) node).getNode();
					layer.setTransform(transform);
					layer.setOpacity(0.5f);
				}
				bookshelf.enterShelfEditMode(false);
				bookshelf.itemLoader.scheduleRedraw();
			}
		}
		// False is returned after entering shelf edit mode, and also for nodes that are not a
		// PageView.
		return false;
	}

	@Override
	public void onItemMoved(BookView.ViewItem node, int from, int to) {
		if (node instanceof PageView) {
			// Moves the section in the library data so its order matches the row's new position.
			ShelfController shelf = bookshelf.libraryData.removeSectionAt(from);
			bookshelf.libraryData.insertSection(shelf, to);

			BiaxialBookshelfFragment.relayoutAll(bookshelf);
		}
	}
	
	@Override
	public void onScrollChanged(float factor) {
		// Applies the zoom, prepares bitmaps for the new cell width, scrolls by the row offset of
		// the current scroll position, and finally saves the factor in settings.
		BiaxialBookshelfFragment.setZoom(bookshelf, factor);
		bookshelf.prepareBitmaps(BiaxialBookshelfFragment.getCellWidth(bookshelf));
		float offset = BiaxialBookshelfFragment.rowOffset(bookshelf, BiaxialBookshelfFragment.getScrollPosition(bookshelf));

		// A tween for this thread is created and set non-repeating around the scroll and extent
		// update, then released.
		Tween an = Tween.createForThread();
		an.setRepeating(false);

		bookshelf.itemLoader.scrollBy(offset);
		bookshelf.itemLoader.updateExtents();

		Tween.release();
		AppSettings.setLibraryDisplayScaleBiaxial(factor);
	}

	@Override
	public void onZoomChanged(float factor) {
		// Unlike onScrollChanged, a zoom change only lays out the rows again; it neither scrolls
		// nor saves the factor.
		BiaxialBookshelfFragment.setZoom(bookshelf, factor);
		BiaxialBookshelfFragment.relayoutAll(bookshelf);
	}
	
	@Override
	public void onItemSelected(BookView.ViewItem node) {
	}

	@Override
	public void onTouchBegin() {
		// Every new touch refreshes the shelf view first.
		bookshelf.refreshShelfView();
	}

}
