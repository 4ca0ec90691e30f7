package jp.co.sydatra.base.ebook.bookshelf;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.bookshelf2.ShelfController;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;

/**
 * Adds the index of every changed shelf to the caller's list in visit order. The list is never
 * cleared here.
 */
public class SelectedIndexCollector implements FlowLayout.ItemVisitor<PageView> {

    public final ArrayList indexes;
    public final SelectionModeCallback callback;

    public SelectedIndexCollector(SelectionModeCallback callback, ArrayList indexes) {
        this.callback = callback;
        this.indexes = indexes;
    }

    @Override
    public boolean visit(FlowLayout.IndexedItem<PageView> indexedItem) {
        // Every tag visited must be a ShelfController, or the cast fails.
        ShelfController data = (ShelfController) indexedItem.getItem().getTag();
        if (data.changed) {
            this.indexes.add(Integer.valueOf(indexedItem.getIndex()));
        }
        return false;
    }
}
