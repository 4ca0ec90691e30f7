/*
 * Visitor that resets each shelf page view during a FlowLayout traversal. It gives the item a new
 * ClearCheckAllListener as its source, unflips it and clears its sprite host tag, returning false
 * for each item.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;

public class ShelfItemSelectListener implements FlowLayout.ItemVisitor<PageView> {
    public final SelectionModeCallback owner;

    public ShelfItemSelectListener(SelectionModeCallback frame) {
        owner = frame;
    }

    @Override
    public boolean visit(FlowLayout.IndexedItem<PageView> sprite) {
        PageView item = sprite.getItem();
        item.setItemSource(new ClearCheckAllListener(this));
        item.setFlipped(false);
        item.setTag((PageSprite.SpriteHost) null);
        return false;
    }
}
