/*
 * Visitor run over every grid shelf while a drag changes target. Resetting each page to its
 * controller's offsetY clears heights set for an earlier target before the new source and target
 * heights are applied.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.IndexedItem;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.ItemVisitor;
import jp.co.sydatra.base.ebook.library.shelf.render.GridPageView;

/**
 * Restores each shelf to the top offset kept by its controller.
 *
 */
public class ShelfOffsetRestoreListener implements ItemVisitor<GridPageView>
{
    public final GridBookshelfEditListener shelf;
    
    public ShelfOffsetRestoreListener(GridBookshelfEditListener itemSelectListener)
    {
        this.shelf = itemSelectListener;
    }
    
    @Override
    public boolean visit(IndexedItem<GridPageView> item)
    {
        GridPageView page = item.getItem();
        // The page tag must be a ShelfController, or the cast fails.
        float y = ((ShelfController)page.getTag()).offsetY;
        page.setTopOffset(y);

        return false;
    }
    
}
