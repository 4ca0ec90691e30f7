/*
 * Per-item visitor created by ItemBindListener. For each checked book sprite whose back-cover
 * state differs from the requested flag, it resizes the sprite, sets its press offset, plays a
 * scale animation and records the new state on the BookItem.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;

public class ItemCheckListener implements FlowLayout.ItemVisitor<PageSprite> {

    public final ItemBindListener bindListener;

    public ItemCheckListener(ItemBindListener bindListener) {
        this.bindListener = bindListener;
    }

    @Override
    public boolean visit(FlowLayout.IndexedItem<PageSprite> indexedItem) {
        PageSprite sprite = indexedItem.getItem();
        BookItem item = (BookItem) sprite.getTag();
        // Only checked items not already in the requested state change, so a second visit with the
        // same flag does nothing.
        if (item.checked && item.isBackCover() != this.bindListener.selected) {
            if (this.bindListener.selected) {
                // Selected items take the owner's large gap as their width and a quarter of the
                // normal gap as press offset. For example, a gap of 8 gives an offset of 2.0.
                sprite.setSize(BiaxialBookshelfFragment.getLargeGap(this.bindListener.callback.owner), item.coverTop);
                sprite.setPressOffset(BiaxialBookshelfFragment.getGap(this.bindListener.callback.owner) / 4.0f);
            } else {
                // Deselected items go back to their own coverLeft and coverTop size, with the full
                // gap as press offset.
                sprite.setSize(item.coverLeft, item.coverTop);
                sprite.setPressOffset(BiaxialBookshelfFragment.getGap(this.bindListener.callback.owner));
            }
            sprite.playScaleAnimation();
            // The new state is stored on the item, so the next visit with the same flag skips it.
            item.setBackCover(this.bindListener.selected);
        }
        return false;
    }
}
