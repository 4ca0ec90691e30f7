package jp.co.sydatra.base.ebook.library.shelf.render;

/**
 * Used to remove the placeholder item from the enumeration.
 */
public final class ItemFilterListener implements FlowLayout.ItemVisitor {

    public final BookView owner;
    public final FlowLayout.ItemVisitor delegate;

    public ItemFilterListener(BookView owner, FlowLayout.ItemVisitor delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    /**
     * Placeholder items return false without reaching the delegate. Every other item returns
     * whatever the delegate returns.
     */
    @Override
    public boolean visit(FlowLayout.IndexedItem item) {
        // skip the insert placeholder space
        if (!(item.getItem() instanceof BookView.EmptyItem)) {
            return delegate.visit(item);
        }
        return false;
    }
}
