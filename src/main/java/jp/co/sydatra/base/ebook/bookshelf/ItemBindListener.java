/*
 * Row visitor for a FlowLayout of PageView rows. For each row it installs an ItemCheckListener
 * that carries the selection flag, has the owner fragment lay the row out again, and then updates
 * the row's bounds.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;

public class ItemBindListener implements FlowLayout.ItemVisitor<PageView> {

    public final SelectionModeCallback callback;
    /**
     * The back-cover state that ItemCheckListener applies to each checked item in the row.
     */
    public final boolean selected;

    public ItemBindListener(SelectionModeCallback callback, boolean selected) {
        this.callback = callback;
        this.selected = selected;
    }

    @Override
    public boolean visit(FlowLayout.IndexedItem<PageView> indexedItem) {
        PageView pageView = indexedItem.getItem();
        pageView.setItemSource(new ItemCheckListener(this));
        BiaxialBookshelfFragment.layoutRow(this.callback.owner, pageView);
        pageView.updateBounds();
        return false;
    }
}
