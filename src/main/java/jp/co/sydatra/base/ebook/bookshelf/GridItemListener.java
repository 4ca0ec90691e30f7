/*
 * Routes taps and long presses on list-mode shelf rows and their covers to a LibraryListFragment.
 * It branches on libraryData's closed and reloading flags. While closed, row taps rename and row
 * long presses flip the row and post a ShelfCountEvent. While reloading, a cover long press
 * toggles its highlight and posts a BookCountEvent. Otherwise covers open, download or get
 * selected, and an action on a cover with both flags false also asks RegetThumbnailService to
 * refetch that book's thumbnail.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.net.library.RegetThumbnailService;
import jp.co.sydatra.base.ebook.library.shelf.render.BookCoverView;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageItem;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

/**
 * Touch handler for LibraryListFragment, the list and grid counterpart of GridShelfItemListener.
 */
public class GridItemListener implements PageItem.PageListener {

    public final LibraryListFragment activity;

    public GridItemListener(LibraryListFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public void onTap(PageItem target) {
        // Outside closed, a row tap is ignored.
        if (activity.libraryData.closed) {
            ShelfController data = (ShelfController) target.getTag();
            activity.showRenameShelfDialog(data);
        }
    }

    @Override
    public void onLongPress(PageItem target) {
        if (activity.libraryData.closed) {
            // The flipped state is copied into ShelfController.changed from the item after setting
            // it, so model and row agree.
            boolean flipped = !target.isFlipped();
            target.setFlipped(flipped);
            ShelfController tag = (ShelfController)target.getTag();
            tag.changed = target.isFlipped();

            // The hop height here is a fixed 30.0f; the grid listener multiplies its height by the
            // fragment scale.
            target.hopItem(1, 30.0f);
            activity.itemLoader.scheduleRedraw();

            // The section count is taken at posting time, after changed was updated.
            SharedExecutorHolder.getSharedExecutor().post(
                    new LibraryBaseFragment.ShelfCountEvent(activity.libraryData.countSortedSections()));
        } else if (AppSettings.isLibraryUseOldControl()) {
            ShelfController tag = (ShelfController) target.getTag();
            activity.showRenameShelfDialog(tag);
        }
    }

    @Override
    public void onItemLongPress(PageItem target, FlowLayout.LayoutItem child) {
        // While closed, no cover action runs, not even the thumbnail refetch at the end.
        if (activity.libraryData.closed) {
            return;
        }

        if (child instanceof BookCoverView) {
            BookCoverView cover = (BookCoverView) child;
            BookItem book = (BookItem) child.getTag();

            // While reloading, a long press only toggles the mark. The early return skips the
            // refetch below.
            if (activity.libraryData.reloading) {
                boolean marked = !cover.isHighlighted();
                cover.setHighlighted(marked);

                // book.checked is read back from the cover after toggling, so countMarkedBooks
                // sees the same state the cover shows.
                book.checked = cover.isHighlighted();
                activity.itemLoader.scheduleRedraw();

                SharedExecutorHolder.getSharedExecutor().post(
                        new LibraryBaseFragment.BookCountEvent(activity.libraryData.countMarkedBooks()));
                return;
            } else if (LibraryListFragment.isLandscape(activity)) {
                cover.setSelected(true);
                LibraryListFragment.setLastBookId(activity, book.getBook().getBookId());

                activity.itemLoader.forEachItem(new ShelfItemDeselectBinder(this));
                LibraryListFragment.callBindBookDetail(activity, cover);

                activity.itemLoader.scheduleRedraw();
            } else if (AppSettings.isLibraryUseOldControl()) {
                activity.openOrDownloadBook(book, activity.createDownloadListener(cover, book));
            } else {
                LibraryListFragment.callOnBookSelected(activity, target, cover);
            }

            // Both flags are already false on this path, so every long press here requests a
            // refetch.
            BookShelfModel model = activity.libraryData;
            if (!model.reloading && !model.closed)
                new RegetThumbnailService().regetErrorThumbnail(book.getBook()
                        .getBookId());
        }
    }

    @Override
    public void onRecycled(PageItem target) {

    }

    @Override
    public void onAttached(PageItem target) {

    }

    @Override
    public void onAttachNotified(PageItem target) {

    }

    @Override
    public void onItemTap(PageItem target, FlowLayout.LayoutItem child) {
        if (child instanceof BookCoverView) {
            BookCoverView cover = (BookCoverView) child;
            BookItem book = (BookItem) child.getTag();

            // Opening is blocked only by reloading. A tap while closed still opens or downloads
            // the book.
            if (!activity.libraryData.reloading) {
                activity.openOrDownloadBook(book, activity.createDownloadListener(cover, book));
            }

            // The refetch needs both flags false, so a tap while closed opens the book but skips
            // it.
            BookShelfModel model = activity.libraryData;
            if (!model.reloading && !model.closed)
                new RegetThumbnailService().regetErrorThumbnail(book.getBook()
                        .getBookId());
        }
    }
}
