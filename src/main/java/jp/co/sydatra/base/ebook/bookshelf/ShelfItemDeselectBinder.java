/*
 * Visitor over shelf pages that runs a BookItemSelectListener over each page's covers, so
 * deselection reaches every shelf. It passes itself along so that visitor can reach the
 * GridItemListener's activity.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.IndexedItem;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.ItemVisitor;
import jp.co.sydatra.base.ebook.library.shelf.render.PageItem;

public class ShelfItemDeselectBinder implements ItemVisitor<PageItem>
{
    public final GridItemListener shelf;
    
    public ShelfItemDeselectBinder(GridItemListener itemSelectListener)
    {
        this.shelf = itemSelectListener;
    }
    
    @Override
    public boolean visit(IndexedItem<PageItem> item)
    {
        PageItem page = item.getItem();
        page.forEachItemOf(new BookItemSelectListener(this));
        return false;
    }
}
