/*
 * Grid counterpart of the list shelf edit listener. It turns presses and drags in the grid view
 * into edit modes, moves books and shelves in the fragment's library data, and applies zoom and
 * scroll as display scale. Pressing a shelf page lifts it (scaled 1.1, half opacity) and enters
 * shelf edit mode. Dragging a book sprite enters book edit mode. onItemDropped and onDragEnd undo
 * those visual changes. During a drag, ShelfOffsetRestoreListener first resets every shelf to its
 * controller's offset, then the source and target shelves get new heights.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.Toast;

import app.layer.Layer;
import app.layer.Matrix4;
import app.layer.Tween;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.library.shelf.render.BookView;
import jp.co.sydatra.base.ebook.library.shelf.render.BookView.DragHandle;
import jp.co.sydatra.base.ebook.library.shelf.render.BookView.ViewItem;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.LayoutItem;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.GridPageView;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class GridBookshelfEditListener implements BookView.PageListener
{
    public final BookshelfFragment shelf;
    
    public GridBookshelfEditListener(BookshelfFragment fragment)
    {
        this.shelf = fragment;
    }
    
    @Override
    public boolean onItemPressed(ViewItem item)
    {
        if (shelf.libraryData.isSmart()) {
            Toast.makeText(   shelf.getActivity(),
                              StringResourceIds.library_error_smartbookshelf_uneditable,
                              Toast.LENGTH_SHORT)
                 .show();
            return true;
        }
        if (shelf.libraryData.isSorted()) {
            Toast.makeText(   shelf.getActivity(),
                             StringResourceIds.library_error_sortedbookshelf_uneditable,
                             Toast.LENGTH_SHORT)
                 .show();
            return true;
        }

        if (AppConfig.simpleBookShelf) {
            return true;
        }
        
        if (item instanceof GridPageView) {
            // While a selection is pending, the press only refreshes the view and returns true.
            if (BookshelfFragment.isPendingSelection(shelf)) {
                shelf.refreshShelfView();
                return true;
            }

            // Enlarge the shelf around its center while it is dragged.
            Matrix4 tr = new Matrix4();
            // The pivot is half the view width and half the item size. With a view 400 wide and an
            // item size of 200, the point (200, 100) stays fixed while the page grows by 1.1.
            float hw = shelf.itemLoader.getViewWidth() / 2f;
            tr.translateAll(-hw, -item.getSize() / 2f, 0);
            tr.scaleLocal(1.1f, 1.1f, 1f);
            tr.preTranslate(hw, item.getSize() / 2f, 0);
            Layer node = item.getNode();

            node.setTransform(tr);
            node.setOpacity(0.5f);

            shelf.enterShelfEditMode(false);
            shelf.itemLoader.scheduleRedraw();
        }
        // Only the early exits return true. Lifting a shelf returns false.
        return false;
    }
    
    @Override
    public void onDragEnd(DragHandle handle)
    {
        if (handle instanceof GridPageView.ItemEvent) {
            LayoutItem item = ((GridPageView.ItemEvent)handle).getItem();
            if (item instanceof PageSprite) {
                PageSprite sprite = (PageSprite)item;
                Layer node = sprite.getRootNode();

                // Scale and opacity are set back to 1 here even for plain libraries, where
                // onHandlePressed left the sprite unchanged.
                node.setScale(1f, 1f, 1f);
                node.setOpacity(1f);

                shelf.itemLoader.scheduleRedraw();
            }
        }
    }

    @Override
    public void onItemDropped(ViewItem dropped)
    {
        if (dropped instanceof GridPageView) {
            Layer node = dropped.getNode();
            
            // Removes the lift transform and half opacity that onItemPressed set on the page.
            node.setTransform(null);
            node.setOpacity(1f);
            shelf.itemLoader.scheduleRedraw();
        }
    }

    @Override
    public void onHandleDropped(DragHandle handle, ViewItem origin, int position, ViewItem dest, int index)
    {
        if (handle instanceof GridPageView.ItemEvent) {
            GridPageView.ItemEvent hit = (GridPageView.ItemEvent)handle;
            ShelfController from = (ShelfController)origin.getTag();
            ShelfController to   = (ShelfController)dest.getTag();

            BookItem book = from.removeBookAt(hit.getIndex());
            to.addBook(book, hit.getPreviousIndex());
            
            // The book's listener is rebuilt against the destination page and the dragged sprite.
            book.setListener(BookshelfFragment.createSelectionCallbackStatic(shelf, (GridPageView)dest, (PageSprite)hit.getItem()));

            BookshelfFragment.layoutShelfStatic(shelf, (GridPageView)origin);
            BookshelfFragment.layoutShelfStatic(shelf, (GridPageView)dest);
            BookshelfFragment.updateLayoutStatic(shelf);
        }
        
        shelf.itemLoader.updateBounds();
        shelf.itemLoader.scheduleRedraw();
    }
    
    @Override
    public void onItemMoved(ViewItem origin, int index1, int index2)
    {
        if (origin instanceof GridPageView) {
            // This local controller shadows the fragment field, so the fragment is reached through
            // this.shelf here.
            ShelfController shelf = this.shelf.libraryData.removeSectionAt(index1);
            this.shelf.libraryData.insertSection(shelf, index2);
            
            BookshelfFragment.updateLayoutStatic(this.shelf);
        }
    }
    
    @Override
    public void onDragTargetChanged(DragHandle handle, ViewItem from, ViewItem to)
    {
        if (handle instanceof GridPageView.ItemEvent) {
            BookshelfFragment.updateLayoutStatic(shelf);
            
            shelf.itemLoader.forEachItem(new ShelfOffsetRestoreListener(this));
            if (from != to) {
                // Rows use integer division plus one. The origin, about to lose a book, uses
                // max(0, count-2)/columns+1. The target uses count/columns+1. Each row is item
                // height plus two margins, and 30 plus the header height is added. With 5 books, 3
                // columns, height 150, margin 10 and header 40: origin 3/3+1 = 2 rows, 170*2+30+40
                // = 410.
                int bookCount = Math.max(0, ((ShelfController)from.getTag()).getShelf().getBookCount() - 2) / BookshelfFragment.getColumnCount(shelf) + 1;
                float fromHeight =   (BookshelfFragment.getItemHeight(shelf) + 2 * BookshelfFragment.getItemMargin(shelf)) * bookCount + 30
                                   + BookshelfFragment.getHeaderHeight(shelf);
                ((GridPageView)from).setTopOffset(fromHeight);

                bookCount = Math.max(0, ((ShelfController)to.getTag()).getShelf().getBookCount()) / BookshelfFragment.getColumnCount(shelf) + 1;
                float toHeight =   (BookshelfFragment.getItemHeight(shelf) + 2 * BookshelfFragment.getItemMargin(shelf)) * bookCount + 30
                                 + BookshelfFragment.getHeaderHeight(shelf);
                ((GridPageView)to).setTopOffset(toHeight);
            }
        }
    }
    
    @Override
    public void onScrollChanged(float offset)
    {
        // The offset is treated as a display scale. It is applied, bitmaps are prepared for the
        // resulting item height, and the view is scrolled to the shelf offset for the current
        // scroll position.
        BookshelfFragment.setScaleStatic(shelf, offset);
        shelf.prepareBitmaps(BookshelfFragment.getItemHeight(shelf));

        float y = BookshelfFragment.getShelfOffsetStatic(shelf, BookshelfFragment.getScrollPosition(shelf));

        // The scroll and extent update run on a non-repeating per-thread tween, paired with the
        // release after them.
        Tween tween = Tween.createForThread();
        {
            tween.setRepeating(false);

            shelf.itemLoader.scrollBy(y);
            shelf.itemLoader.updateExtents();
        }
        Tween.release();

        // The value is stored as the grid display scale setting.
        AppSettings.setLibraryDisplayScaleGrid(offset);
    }

    @Override
    public void onSizeChanged(int from, int to)
    {
        // A size change reloads the shelves before the layout is recomputed.
        shelf.refreshShelfView();
        BookshelfFragment.loadShelvesStatic(shelf);
        BookshelfFragment.updateLayoutStatic(shelf);
    }

    @Override
    public void onItemSelected(ViewItem item)
    {
        
        
    }

    @Override
    public boolean onHandlePressed(DragHandle handle)
    {
        // Enter book edit mode when the user tries to drag an item.
        if (handle instanceof GridPageView.ItemEvent) {
            if (BookshelfFragment.isPendingSelection(shelf)) {
                shelf.refreshShelfView();
                return true;
            }

            LayoutItem item = ((GridPageView.ItemEvent)handle).getItem();
            if (item instanceof PageSprite) {
                PageSprite book = (PageSprite)item;
                book.setScrollOffset(0);
                // For non-plain libraries the sprite is scaled to 1.1 and dimmed. onDragEnd resets
                // both.
                if (!shelf.libraryData.isPlain()) {
                    Layer node = book.getRootNode();
                    node.setScale(1.1f, 1.1f, 1f);
                    node.setOpacity(0.5f);
                }

                shelf.enterBookEditMode(false);
                shelf.itemLoader.scheduleRedraw();
            }
        }
        // Apart from the pending-selection exit, the result is whether the library data is plain.
        return shelf.libraryData.isPlain();
    }
    
    @Override
    public void onZoomChanged(float scale)
    {
        // Unlike onScrollChanged, zoom applies the scale and lays out again without saving a
        // setting.
        BookshelfFragment.setScaleStatic(shelf, scale);
        BookshelfFragment.updateLayoutStatic(shelf);
    }

    @Override
    public void onTouchBegin()
    {
        shelf.refreshShelfView();
    }

}
