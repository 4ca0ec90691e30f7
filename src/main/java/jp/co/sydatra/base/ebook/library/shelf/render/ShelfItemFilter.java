/*
 * Visitor that returns false for placeholder items without calling the delegate, and passes every
 * other item to the wrapped visitor.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

public class ShelfItemFilter implements FlowLayout.ItemVisitor {
    
    public final PageItem shelf;
    public final FlowLayout.ItemVisitor delegate;

    public ShelfItemFilter(PageItem shelf, FlowLayout.ItemVisitor delegate) {
        this.shelf = shelf;
        this.delegate = delegate;
    }

    /* (non-Javadoc)
     * @see FlowLayout.ItemVisitor#visit(FlowLayout.IndexedItem)
     */
    @Override
    public boolean visit(FlowLayout.IndexedItem i) {
        if (i.getItem() instanceof PageItem.PlaceholderItem) {
            return false;
        } else {
            return delegate.visit(i);
        }
    }

}
