/*
 * Sprite visitor that clears the selected state of each PageSprite it is handed and leaves its
 * other properties alone. It holds the ItemDisplayResetter it was constructed with.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;

/**
 * 書籍アイテムを非選択にするリスナ・ビジター。
 */
public class ItemUnselectListener implements FlowLayout.ItemVisitor<PageSprite> {

    /** The owner. */
    public final ItemDisplayResetter owner;

    /**
     * Instantiates a new item uncheck listener.
     *
     * @param owner the owner
     */
    public ItemUnselectListener(ItemDisplayResetter owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean visit(FlowLayout.IndexedItem<PageSprite> item) {
        PageSprite si = item.getItem();
        si.setSelected(false);
        // Like the other visitors here, it returns false after every item.
        return false;
    }
}
