/*
 * Walks FlowLayout rows and reads each row's ShelfController tag to decide whether to record the
 * row's position. It serves two owners through two constructors, and each constructor leaves the
 * other owner field null.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.library.shelf.render.BookView;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;
import jp.co.sydatra.base.ebook.library.shelf.render.GridPageView;

/**
 * Adds the index of every changed shelf to the caller's list in visit order. The list is never
 * cleared here. The rows are PageView (SelectionModeCallback) or GridPageView (ShelfEditCallback).
 */
public class SelectedIndexCollector implements FlowLayout.ItemVisitor<BookView.ViewItem> {

    /**
     * A raw list owned by the caller, to which boxed Integer positions are appended.
     */
    public final ArrayList indexes;
    public final SelectionModeCallback callback;
    public final ShelfEditCallback fragment;

    public SelectedIndexCollector(SelectionModeCallback callback, ArrayList indexes) {
        this.callback = callback;
        this.fragment = null;
        this.indexes = indexes;
    }

    public SelectedIndexCollector(final ShelfEditCallback shelfEditCallback, final ArrayList indices) {
        this.callback = null;
        this.fragment = shelfEditCallback;
        this.indexes = indices;
    }

    @Override
    public boolean visit(FlowLayout.IndexedItem<BookView.ViewItem> indexedItem) {
        BookView.ViewItem row = indexedItem.getItem();
        // GridPageView is tested first and every other row is cast to PageView. A tag that is not
        // a ShelfController throws ClassCastException.
        ShelfController data = (ShelfController) (row instanceof GridPageView ? ((GridPageView) row).getTag() : ((PageView) row).getTag());
        if (data.changed) {
            // The recorded value is the position reported by the FlowLayout item.
            this.indexes.add(Integer.valueOf(indexedItem.getIndex()));
        }
        return false;
    }
}
