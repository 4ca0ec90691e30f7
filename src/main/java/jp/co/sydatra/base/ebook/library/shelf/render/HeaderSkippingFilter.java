/*
 * Wraps an item visitor so that items holding a PageView.PlaceholderItem return false without
 * reaching the delegate, while every other item goes to the delegate and its result is returned.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

public class HeaderSkippingFilter implements FlowLayout.ItemVisitor {

    public final PageView owner;
    public final FlowLayout.ItemVisitor delegate;

    public HeaderSkippingFilter(PageView ui, FlowLayout.ItemVisitor consumer) {
        this.owner = ui;
        this.delegate = consumer;
    }

    @Override
    public boolean visit(FlowLayout.IndexedItem view) {
        if((view.getItem() instanceof PageView.PlaceholderItem)) { //Skip placeholders
            return false;
        } else {
            return delegate.visit(view);
        }
    }
}
