/*
 * Reacts to touch events on bookshelf rows (each PageView tagged with its ShelfController) and on
 * book covers (each PageSprite tagged with its BookItem). Behaviour is chosen by two flags of the
 * shared library data: closed selects shelf-level editing, and reloading selects book
 * check-marking. Otherwise taps and long presses open, download or select books, depending on the
 * old-control setting. Visual changes end with scheduleRedraw on the item loader, and count
 * changes are posted to the shared executor as events.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.net.library.RegetThumbnailService;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class BookItemListener implements PageView.Listener {
	public final BiaxialBookshelfFragment bookshelf;

	public BookItemListener(BiaxialBookshelfFragment bookshelf) {
		super();
		this.bookshelf = bookshelf;
	}

	@Override
	public void onDragStart(PageView page) {
		// Records the index and book id of the sprite under the drag as the shelf's last reading
		// position; nothing is recorded when no item is selected.
		ShelfController shelf = (ShelfController)page.getTag();
		PageSprite sprite = (PageSprite)page.getSelectedItem();
		if (sprite != null) {
			int hitIndex = page.indexOfItem(sprite);
			shelf.updateLastReading(hitIndex, ((BookItem)sprite.getTag()).getBook().getBookId());
		}
	}

	@Override
	public void onDetached(PageView page) {
	}
	
	@Override
	public void onItemTap(PageView page, FlowLayout.LayoutItem item) {
		// While the library is in closed (shelf-level) mode, taps on books are ignored.
		if (bookshelf.libraryData.closed) {
			return;
		}

		if (item instanceof PageSprite) {
			PageSprite cover = (PageSprite)item;
			BookItem b = (BookItem)cover.getTag();
	
			// In reloading mode a tap toggles the check mark: the book's checked flag copies the
			// sprite's new selection, the cover hops once, and the new marked-book count is posted
			// as an event.
			if (bookshelf.libraryData.reloading) {
				cover.setSelected(!cover.isSelected());
				b.checked = cover.isSelected();
		
				cover.hop(1, 20 * BiaxialBookshelfFragment.getScale(bookshelf));
				bookshelf.itemLoader.scheduleRedraw();
	
				SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.BookCountEvent(bookshelf.libraryData.countMarkedBooks()));
				return;
			} else {
				// Old control opens a ready book directly; otherwise the cover hops five times
				// while open-or-download runs with a listener bound to this cover. New control
				// only selects the item.
				if (AppSettings.isLibraryUseOldControl()) {
					if (b.isReadyToOpen()) {
						bookshelf.openBook(b);
					} else {
						cover.hop(5, 20 * BiaxialBookshelfFragment.getScale(bookshelf));
						bookshelf.openOrDownloadBook(b, bookshelf.createDownloadListener(cover, b));
					}
				} else {
					BiaxialBookshelfFragment.selectItem(bookshelf, page, cover);
				}
			}
	
			if (!bookshelf.libraryData.reloading && !bookshelf.libraryData.closed) {
				// 書籍選択時にサムネ再取得サービスを開始する
				RegetThumbnailService sr = new RegetThumbnailService();
				sr.regetErrorThumbnail(b.getBook().getBookId());
			}
		}
	}

	
	@Override
	public void onAttached(PageView page) {
		BiaxialBookshelfFragment.layoutRow(bookshelf, page);
	}

	@Override
	public void onFlip(PageView page, boolean flipped) {
		// Flipping changes what the row shows, so a redraw is requested.
		bookshelf.itemLoader.scheduleRedraw();
	}

	@Override
	public void onDragMove(PageView page) {
		// In closed mode, dragging a row toggles its flipped state, stores it in the shelf's
		// changed flag, hops the row and posts the new sorted-section count; with old control
		// outside closed mode it opens the rename dialog instead.
		if (bookshelf.libraryData.closed) {
			page.setFlipped(!page.isFlipped());
			ShelfController shelf = (ShelfController)page.getTag();
			shelf.changed = page.isFlipped();
	
			page.hop(1, 30 * BiaxialBookshelfFragment.getScale(bookshelf));
			bookshelf.itemLoader.scheduleRedraw();

			SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.ShelfCountEvent(bookshelf.libraryData.countSortedSections()));
		} else if (AppSettings.isLibraryUseOldControl()) {
			ShelfController shelf = (ShelfController)page.getTag();
			bookshelf.showRenameShelfDialog(shelf);
		}
	}

	@Override
	public void onScrollEnd(PageView page) {
		// In closed mode, the rename dialog opens for the shelf whose scroll ended.
		if (bookshelf.libraryData.closed) {
			ShelfController shelf = (ShelfController)page.getTag();
			bookshelf.showRenameShelfDialog(shelf);
		}
	}
	
	@Override
	public void onItemLongPress(PageView page, FlowLayout.LayoutItem item) {
		if (item instanceof PageSprite) {
			PageSprite cover = (PageSprite)item;
			BookItem b = (BookItem)item.getTag();
	
			// Reloading mode and old control share this branch: on a plain library a long press
			// flips the cover, and on any other library it opens or downloads the book as an
			// old-control tap does.
			if (bookshelf.libraryData.reloading || AppSettings.isLibraryUseOldControl()) {
				if (bookshelf.libraryData.isPlain()) {
					// Flip the cover between front and back.
					b.setBackCover(!b.isBackCover());
					// The back cover passes the large gap in place of coverLeft as the first size
					// argument and a quarter of the gap as press offset, so a gap of 40 gives an
					// offset of 10.
					if (b.isBackCover()) {
						cover.setSize(BiaxialBookshelfFragment.getLargeGap(bookshelf), b.coverTop);
						cover.setPressOffset(BiaxialBookshelfFragment.getGap(bookshelf) / 4.0f);
					} else {
						cover.setSize(b.coverLeft, b.coverTop);
						cover.setPressOffset(BiaxialBookshelfFragment.getGap(bookshelf));
					}
		
					// The row is laid out again with the new cover size before its bounds are
					// updated and a redraw is scheduled.
					BiaxialBookshelfFragment.layoutRow(bookshelf, page);
					cover.playScaleAnimation();
					page.updateBounds();
					bookshelf.itemLoader.scheduleRedraw();
				} else {
					if (b.isReadyToOpen()) {
						bookshelf.openBook(b);
					} else {
						cover.hop(5, 20 * BiaxialBookshelfFragment.getScale(bookshelf));
						bookshelf.openOrDownloadBook(b, bookshelf.createDownloadListener(cover, b));
					}
				}
			} else {
				// New control outside reloading mode: a long press opens the book, or downloads it
				// first while the cover hops.
				if (b.isReadyToOpen()) {
					bookshelf.openBook(b);
				} else {
					cover.hop(5, 20 * BiaxialBookshelfFragment.getScale(bookshelf));
					bookshelf.openOrDownloadBook(b, bookshelf.createDownloadListener(cover, b));
				}
			}

			if (!bookshelf.libraryData.reloading && !bookshelf.libraryData.closed) {
				// 書籍選択時にサムネ再取得サービスを開始する
				RegetThumbnailService sr = new RegetThumbnailService();
				sr.regetErrorThumbnail(b.getBook().getBookId());
			}
		}
	}
}
