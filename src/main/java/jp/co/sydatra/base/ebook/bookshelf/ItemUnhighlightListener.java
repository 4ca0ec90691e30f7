/*
 * Cover visitor that ItemPageResetListener runs over a page, switching off the highlight of each
 * book cover it is handed and leaving every other cover property as it is.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.BookCoverView;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;

/**
 * 書籍カバーの強調表示を解除するビジター。
 */
public class ItemUnhighlightListener implements FlowLayout.ItemVisitor<BookCoverView> {

    /** The parent. */
    public final ItemPageResetListener parent;

    /**
     * Instantiates a new item check listener.
     *
     * @param parent the parent
     */
    public ItemUnhighlightListener(ItemPageResetListener parent)
    {
        this.parent = parent;
    }

    @Override
    public boolean visit(FlowLayout.IndexedItem<BookCoverView> item) {
        // Only the highlight changes; selection is cleared separately by ItemUnselectListener on
        // sprites.
        item.getItem().setHighlighted(false);
        return false;
    }
}
