/*
 * Visitor over the rows of the scrollable shelf that applies the fragment's current metrics to
 * each GridPageView. These are the vertical offset from the row's ShelfController, the row height,
 * the scroll range, a new click callback and the scroll position. Bounds are recomputed only when
 * the row's item count differs from the column count.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import app.layer.Tween;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.GridPageView;

/**
 * スクロール可能な棚へ書籍項目を配置する。
 */
public class ShelfItemBinder implements FlowLayout.ItemVisitor<GridPageView> {

    public final BookshelfFragment owner;

    public ShelfItemBinder(BookshelfFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean visit(FlowLayout.IndexedItem<GridPageView> view) {
        final GridPageView group = view.getItem();
        // Each row's tag must hold its ShelfController, or this cast throws ClassCastException.
        final ShelfController ctrl = (ShelfController) group.getTag();
        group.setTopOffset(ctrl.offsetY);
        group.setHeight(BookshelfFragment.getRowSpacing(owner));
        // The scroll range is twice the item margin; for example, a margin of 12 gives 24.
        group.setScrollRange(BookshelfFragment.getItemMargin(owner) * 2.0f);
        group.setCallback(new GridShelfItemListener(owner));
        // The count is read before scrollTo and compared with the column count below.
        final int count = group.getItemCount();
        group.scrollTo(BookshelfFragment.getItemWidth(owner));
        if (BookshelfFragment.getColumnCount(owner) != count) {
            Tween.createForThread().setRepeating(true);
            group.updateBounds();
            Tween.release();
        }
        // Returns false for every row.
        return false;
    }
}
