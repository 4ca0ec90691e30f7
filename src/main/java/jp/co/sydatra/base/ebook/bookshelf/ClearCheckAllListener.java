/*
 * Flow-layout visitor that deselects each PageSprite it is given and returns false for every item;
 * the owning ShelfItemSelectListener is stored but not read here.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;

public class ClearCheckAllListener implements FlowLayout.ItemVisitor<PageSprite> {
    public final ShelfItemSelectListener owner;

    @Override
    public boolean visit(FlowLayout.IndexedItem<PageSprite> item) {
        item.getItem().setSelected(false);
        return false;
    }

    public ClearCheckAllListener(ShelfItemSelectListener owner) {
        this.owner = owner;
    }
}
