/*
 * Wraps a visitor so that a walk over a grid page's items hands the real items on to it, while a
 * placeholder is reported as not accepted and never reaches the wrapped visitor.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.IndexedItem;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.ItemVisitor;

/**
 * Passes items on to the wrapped predicate, skipping the page's drop placeholder.
 */
public class ItemFilter implements ItemVisitor {

	public final GridPageView page;
	public final ItemVisitor listener;

	public ItemFilter(GridPageView page, ItemVisitor listener) {
		super();
		this.page = page;
		this.listener = listener;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean visit(IndexedItem item) {
		// For a placeholder the wrapped visitor is not called and false is returned.
		if(!(item.getItem() instanceof GridPageView.Placeholder)) {
			return listener.visit(item);
		}
		return false;
	}

}
