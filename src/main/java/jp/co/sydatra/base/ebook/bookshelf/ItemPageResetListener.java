/*
 * Page visitor that resets each page item of a FlowLayout. For each page it runs an
 * ItemUnhighlightListener over the page's book covers, marks the page as not flipped and clears
 * its sprite host tag.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageItem;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;

/**
 * ページ内の書籍の強調表示を解除し、ページの状態を戻すビジター。
 */
public class ItemPageResetListener implements FlowLayout.ItemVisitor<PageItem> {

    /** The owner. */
    public final LibraryBookActionHandler owner;

    /**
     * Instantiates a new item select listener.
     *
     * @param owner the owner
     */
    public ItemPageResetListener(LibraryBookActionHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean visit(FlowLayout.IndexedItem<PageItem> item) {

    	PageItem pageItem = item.getItem();
    	pageItem.forEachItemOf(new ItemUnhighlightListener(this));
    	pageItem.setFlipped(false);
        // Casting null to PageSprite.SpriteHost fixes which setTag overload receives it.
        pageItem.setTag((PageSprite.SpriteHost) null);

        return false;
    }
}
