/*
 * Row visitor that finds the PageView tagged with the given ShelfController. It copies that
 * shelf's current name into the row header and its changed flag into the flipped state.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;

public class ItemTagRefresher implements FlowLayout.ItemVisitor<PageView> {

    public final SelectionModeCallback callback;
    public final ShelfController shelf;

    public ItemTagRefresher(SelectionModeCallback callback, ShelfController shelf) {
        this.callback = callback;
        this.shelf = shelf;
    }

    @Override
    public boolean visit(FlowLayout.IndexedItem<PageView> indexedItem) {
        PageView item = indexedItem.getItem();
        // The tag is compared by identity, so only the row bound to this exact controller instance
        // is updated.
        if (this.shelf == item.getTag()) {
            item.setHeaderText(this.shelf.getShelf().getName());
            item.setFlipped(this.shelf.changed);
        }
        return false;
    }
}
