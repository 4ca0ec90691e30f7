/*
 * Visitor that returns each PageView to its plain state for SelectionModeCallback: it installs a
 * ClearCheckListener as the item source, unflips the page and clears its slide host.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;

public class ItemInitListener implements FlowLayout.ItemVisitor<PageView> {
    public final SelectionModeCallback owner;

    @Override
    public boolean visit(FlowLayout.IndexedItem<PageView> item) {
        PageView sprite = item.getItem();
        // Each page gets its own ClearCheckListener, which deselects the sprites it visits.
        sprite.setItemSource(new ClearCheckListener(this));
        sprite.setFlipped(false);
        sprite.setSlide((PageSprite.SpriteHost) null);
        return false;
    }

    public ItemInitListener(SelectionModeCallback owner) {
        this.owner = owner;
    }
}
