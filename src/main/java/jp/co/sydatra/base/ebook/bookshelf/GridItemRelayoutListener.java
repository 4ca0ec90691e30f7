/*
 * Visitor that re-lays out each GridPageView on the shelf. It clears the header, adds a filter
 * that zeroes each sprite's scroll offset, runs the fragment's shelf layout, then refreshes the
 * bounds.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.GridPageView;

public class GridItemRelayoutListener implements FlowLayout.ItemVisitor<GridPageView> {
    public final BookshelfFragment owner;

    @Override
    public boolean visit(FlowLayout.IndexedItem<GridPageView> item) {
        GridPageView spriteView = item.getItem();
        spriteView.setHeader((PageSprite.SpriteHost) null);
        spriteView.addItemFilter(new ResetWeightListener(this));
        BookshelfFragment.layoutShelfStatic(this.owner, spriteView);
        // Bounds are recomputed only after layoutShelfStatic has run for this view.
        spriteView.updateBounds();
        return false;
    }

    public GridItemRelayoutListener(BookshelfFragment owner) {
        this.owner = owner;
    }
}
