/*
 * Visitor that GridItemRelayoutListener adds as an item filter; it sets the scroll offset of each
 * visited PageSprite to 0 and returns false every time.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;

public class ResetWeightListener implements FlowLayout.ItemVisitor<PageSprite> {
    public final GridItemRelayoutListener owner;

    @Override
    public boolean visit(FlowLayout.IndexedItem<PageSprite> item) {
        item.getItem().setScrollOffset(0.0f);
        return false;
    }

    public ResetWeightListener(GridItemRelayoutListener owner) {
        this.owner = owner;
    }
}
