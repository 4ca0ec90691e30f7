/*
 * Turns drag, drop, press and resize events from the list-style book view into changes to the
 * fragment's library data and its shelves. Dragging a book cover enters book edit mode, dims the
 * cover and starts the wiggle. Pressing a shelf enters shelf edit mode unless the library is smart
 * or sorted, or the simple shelf config is on. Dropping a book moves it between shelf controllers,
 * rebinds its listener and lays out both shelves again. Moving a shelf reorders the sections. Most
 * paths then ask the item loader to redraw.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.library.shelf.render.BookCoverView;
import jp.co.sydatra.base.ebook.library.shelf.render.BookView;
import jp.co.sydatra.base.ebook.library.shelf.render.BookView.DragHandle;
import jp.co.sydatra.base.ebook.library.shelf.render.BookView.ViewItem;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.LayoutItem;
import jp.co.sydatra.base.ebook.library.shelf.render.PageItem;
import jp.co.sydatra.base.ebook.util.AppConfig;

/**
 * Handle user actions to modify the book shelf.
 *
 */
public class BookshelfEditListener implements BookView.PageListener
{
    public final LibraryListFragment owner;

    public BookshelfEditListener(LibraryListFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public boolean onHandlePressed(DragHandle handle)
    {
        // Enter book edit mode when the user tries to drag an item.
        if (handle instanceof PageItem.HitResult) {
            // While a detail view is open, the drag only refreshes the shelf view and returns
            // early.
            if (LibraryListFragment.isDetailOpen(owner)) {
                owner.refreshShelfView();
                return true;
            }

            LayoutItem item = ((PageItem.HitResult)handle).getItem();
            if (item instanceof BookCoverView) {
                // With the simple shelf config, the drag is consumed and no edit mode is entered.
                if (AppConfig.simpleBookShelf) {
                    return true;
                }

                BookCoverView book = (BookCoverView)item;
                book.setOffset(0);
                if (!owner.libraryData.isPlain()) {
                    // The cover is dimmed only when the library is not plain. onDragEnd sets
                    // opacity back to 1.
                    book.getContentNode().setOpacity(0.5f);
                }

                BookCoverView.setWiggleEnabled(true);
                owner.enterBookEditMode(false);
                owner.itemLoader.scheduleRedraw();
            }
        }
        // Apart from the two early returns, the result is whether the library data is plain,
        // whichever branch ran above.
        return owner.libraryData.isPlain();
    }
    
    @Override
    public void onItemDropped(ViewItem dropped)
    {
        if (dropped instanceof PageItem) {
            owner.itemLoader.scheduleRedraw();
        }
    }

    @Override
    public void onItemSelected(ViewItem item)
    {
    }

    @Override
    public void onDragEnd(DragHandle handle)
    {
        if (handle instanceof PageItem.HitResult) {
            LayoutItem item = ((PageItem.HitResult)handle).getItem();
            if (item instanceof BookCoverView) {
                ((BookCoverView)item).getContentNode().setOpacity(1.0f);
                owner.itemLoader.scheduleRedraw();
            }
        }
    }
    
    @Override
    public boolean onItemPressed(ViewItem item)
    {
        // On a smart or sorted library, a press only shows a short toast explaining why it cannot
        // be edited.
        if (owner.libraryData.isSmart()) {
            Toast.makeText(   owner.getActivity(),
                             StringResourceIds.library_error_smartbookshelf_uneditable,
                             Toast.LENGTH_SHORT)
                 .show();
            return true;
        }
        if (owner.libraryData.isSorted()) {
            Toast.makeText(   owner.getActivity(),
                             StringResourceIds.library_error_sortedbookshelf_uneditable,
                             Toast.LENGTH_SHORT)
                 .show();
            return true;
        }

        if (AppConfig.simpleBookShelf) {
            return true;
        }
        
        owner.enterShelfEditMode(false);
        // Every path of this method returns true.
        return true;
    }
    
    @Override
    public void onHandleDropped(DragHandle handle, ViewItem origin, int position, ViewItem dest, int index)
    {
        if (handle instanceof PageItem.HitResult) {
            PageItem.HitResult hit = (PageItem.HitResult)handle;
            ShelfController from = (ShelfController)origin.getTag();
            ShelfController to   = (ShelfController)dest.getTag();

            // The book is removed first, then added to the destination at the hit's previous
            // index. When origin and destination share a shelf, that index applies to the list
            // without the book.
            BookItem book = from.removeBookAt(hit.getIndex());
            to.addBook(book, hit.getPreviousIndex());
            LibraryListFragment fragment = owner;
            PageItem t = (PageItem)origin;
            // The book's listener is rebuilt against the destination page and the dragged cover.
            book.setListener(LibraryListFragment.callCreateDetailCallback(fragment, (PageItem)dest, (BookCoverView)hit.getItem()));
            
            // Both shelves are laid out and sizes recomputed. Bounds are then updated and a redraw
            // scheduled, even for handles that are not book hits.
            LibraryListFragment.callLayoutShelf(owner, t);
            LibraryListFragment.callLayoutShelf(owner, (PageItem)dest);
            LibraryListFragment.callUpdateSizes(owner);
        }
        owner.itemLoader.updateBounds();
        owner.itemLoader.scheduleRedraw();
    }
    
    @Override
    public void onItemMoved(ViewItem origin, int index1, int index2)
    {
        if (origin instanceof PageItem) {
            // Moving A from 0 to 2 in A,B,C removes it (B,C) and inserts it at 2, giving B,C,A.
            ShelfController shelf = owner.libraryData.removeSectionAt(index1);
            owner.libraryData.insertSection(shelf, index2);
            
            LibraryListFragment.callUpdateSizes(owner);
        }
    }   

    @Override
    public void onDragTargetChanged(DragHandle handle, ViewItem from, ViewItem to)
    {
        if (handle instanceof PageItem.HitResult) {
            LibraryListFragment.callUpdateSizes(owner);

            owner.itemLoader.forEachItem(new ItemLockVisitor(this));
            if (from != to) {
                // The origin is sized as if the book had already left, and the target as if it had
                // already arrived. Each book adds item width plus two margins plus 8, and one
                // shelf gap is added. An empty shelf gets two gaps. With width 100, margin 10, gap
                // 20 and 3 books in the origin, the result is 128*2+20 = 276.
                int bookCount = ((ShelfController)from.getTag()).getShelf().getBookCount() - 1;
                float fromHeight = (bookCount != 0) 
                                   ? (   (LibraryListFragment.getItemWidth(owner) + 2 * LibraryListFragment.getItemMargin(owner) + 8f) * bookCount
                                       + LibraryListFragment.getShelfGap(owner) )
                                   : (LibraryListFragment.getShelfGap(owner) * 2);
                ((PageItem)from).setViewHeight(fromHeight);

                bookCount = ((ShelfController)to.getTag()).getShelf().getBookCount() + 1;
                float toHeight = (bookCount != 0) 
                                 ? (   (LibraryListFragment.getItemWidth(owner) + 2 * LibraryListFragment.getItemMargin(owner) + 8f) * bookCount
                                     + LibraryListFragment.getShelfGap(owner) )
                                 : (LibraryListFragment.getShelfGap(owner) * 2);
                ((PageItem)to).setViewHeight(toHeight);
            }
        }
    }

    @Override
    public void onTouchBegin()
    {
        owner.refreshShelfView();
    }

    @Override
    public void onSizeChanged(int from, int to)
    {
        // A size change also refreshes the detail view and recomputes sizes after the shelf view
        // refresh.
        owner.refreshShelfView();
        LibraryListFragment.callRefreshDetail(owner);
        LibraryListFragment.callUpdateSizes(owner);
    }
    
    @Override
    public void onZoomChanged(float scale)
    {
        // Do nothing.
    }
    
    @Override
    public void onScrollChanged(float offset)
    {
        // Do nothing.
    }
}
