/*
 * Flow-layout visitor that calls setSelected(false) on each visited PageSprite and returns false
 * each time; ItemInitListener installs one on each page as its item source.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;

public class ClearCheckListener implements FlowLayout.ItemVisitor<PageSprite> {
    public final ItemInitListener owner;

    @Override
    public boolean visit(FlowLayout.IndexedItem<PageSprite> item) {
        item.getItem().setSelected(false);
        return false;
    }

    public ClearCheckListener(ItemInitListener owner) {
        this.owner = owner;
    }
}
