/*
 * Handles touch callbacks from a GridPageView shelf page and its PageSprite covers for a
 * BookshelfFragment, with animation heights multiplied by the fragment's scale. While
 * libraryData.closed is set, a drag start flips the page and a page press renames it. While
 * reloading, a cover press toggles its mark and posts a BookCountEvent. Page attach lays the shelf
 * out through layoutShelfStatic. Otherwise covers open, download or get selected, and an action on
 * a cover with both flags false requests a thumbnail refetch.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.PageFlow;
import android.content.Context;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.net.library.RegetThumbnailService;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.GridPageView;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class GridShelfItemListener implements GridPageView.Callback {

    public final BookshelfFragment activity;

    public GridShelfItemListener(BookshelfFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public void onPageDragStart(GridPageView target) {
        // Here a drag start, not a long press, toggles the flip, and ShelfController.changed
        // follows the page.
        if (activity.libraryData.closed) {
            boolean flipped = !target.isFlipped();
            target.setFlipped(flipped);
            ShelfController tag = (ShelfController)target.getTag();
            tag.changed = target.isFlipped();

            // Example: at scale 1.5 the hop height is 45.0f instead of 30.0f.
            float scale = BookshelfFragment.getScale(activity);
            target.hop(1, scale * 30.0f);
            activity.itemLoader.scheduleRedraw();

            // The section count is computed when posting, after changed was set.
            SharedExecutorHolder.getSharedExecutor().post(
                    new LibraryBaseFragment.ShelfCountEvent(activity.libraryData.countSortedSections()));
        }
        else if (AppSettings.isLibraryUseOldControl()) {
            ShelfController tag = (ShelfController)target.getTag();
            activity.showRenameShelfDialog(tag);
        }
    }

    @Override
    public void onPageDown(GridPageView target) {
        // A page press renames only while closed. onPageUp and onPageDetach do nothing.
        if (activity.libraryData.closed) {
            ShelfController tag = (ShelfController)target.getTag();
            activity.showRenameShelfDialog(tag);
        }
    }

    @Override
    public void onPageUp(GridPageView target) {

    }

    @Override
    public void onPageAttach(GridPageView target) {
        // Layout runs on every attach, through the fragment's static helper.
        BookshelfFragment.layoutShelfStatic(activity, target);
    }

    @Override
    public void onPageDetach(GridPageView target) {

    }

    @Override
    public void onItemSelected(GridPageView target, PageFlow.Page child) {
        if (child instanceof PageSprite) {
            PageSprite pageSprite = (PageSprite)child;
            BookItem book = (BookItem)child.getTag();

            // While reloading or under the old control, selecting a cover does not open it. The
            // sprite plays its scale animation, a redraw is scheduled and a short toast shows the
            // library_error_displaymode_uneditable string.
            if (activity.libraryData.reloading || AppSettings.isLibraryUseOldControl()) {
                pageSprite.playScaleAnimation();
                activity.itemLoader.scheduleRedraw();
                Context context = activity.getActivity();
                Toast.makeText(context, StringResourceIds.library_error_displaymode_uneditable,
                        Toast.LENGTH_SHORT).show();
            }
            else {
                // A book that isReadyToOpen goes to forceDownloadBook. Any other book makes the
                // sprite hop and goes to openOrDownloadBook with a download listener bound to this
                // sprite.
                if (book.isReadyToOpen()) {
                    activity.forceDownloadBook(book);
                }
                else {
                    pageSprite.hop(5, BookshelfFragment.getScale(activity) * 20.0f);
                    activity.openOrDownloadBook(book, activity.createDownloadListener(pageSprite, book));
                }
            }

            // This also runs after the toast. Because both flags must be false, the refetch
            // happens there only in the old-control case, and a selection while closed skips it.
            BookShelfModel model = activity.libraryData;
            if (!model.reloading && !model.closed) new RegetThumbnailService().regetErrorThumbnail(book.getBook().getBookId());
        }
    }

    @Override
    public void onItemDown(GridPageView target, PageFlow.Page child) {
        // While closed, a cover press does nothing at all.
        if (activity.libraryData.closed) return;
        if (child instanceof PageSprite) {
            PageSprite pageSprite = (PageSprite)child;
            BookItem book = (BookItem)pageSprite.getTag();

            // While reloading, the press flips the sprite's selection as its mark and copies it
            // into book.checked, then hops, redraws and posts the marked count. Returning early
            // skips the refetch.
            if (activity.libraryData.reloading) {
                boolean marked = !pageSprite.isSelected();
                pageSprite.setSelected(marked);
                book.checked = pageSprite.isSelected();

                // Example: at scale 2.0 the hop height is 40.0f.
                float scale = BookshelfFragment.getScale(activity);
                pageSprite.hop(1, scale * 20.0f);
                activity.itemLoader.scheduleRedraw();

                SharedExecutorHolder.getSharedExecutor().post(
                        new LibraryBaseFragment.BookCountEvent(activity.libraryData.countMarkedBooks()));
                return;
            }
            else if (AppSettings.isLibraryUseOldControl()) {
                if (book.isReadyToOpen()) {
                    activity.forceDownloadBook(book);
                }
                else {
                    pageSprite.hop(5, BookshelfFragment.getScale(activity) * 20.0f);
                    activity.openOrDownloadBook(book, activity.createDownloadListener(pageSprite, book));
                }

            }
            else {
                // In the default control a press only selects the book. Opening it is left to
                // onItemSelected.
                BookshelfFragment.selectBookStatic(activity, target, pageSprite);
            }

            // Both flags are already false here, so every press that is not marking requests a
            // refetch.
            BookShelfModel model = activity.libraryData;
            if (!model.reloading && !model.closed) new RegetThumbnailService().regetErrorThumbnail(book.getBook().getBookId());
        }
    }
}
