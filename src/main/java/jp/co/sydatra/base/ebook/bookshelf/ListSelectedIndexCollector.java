/*
 * Visitor that appends, in visiting order, the index of each page item whose tagged
 * ShelfController has changed set. LibraryBookActionHandler.onShelfsRemoved then removes the views
 * at those indexes.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageItem;

public class ListSelectedIndexCollector implements FlowLayout.ItemVisitor<PageItem> {
	public final LibraryBookActionHandler owner;
	/**
	 * A raw list of Integer indexes that the caller creates and reads after the walk.
	 */
	public final ArrayList selectedIndexes;

	public ListSelectedIndexCollector(LibraryBookActionHandler owner, ArrayList selectedIndexes) {
		this.owner = owner;
		this.selectedIndexes = selectedIndexes;
	}

	@Override
	public boolean visit(FlowLayout.IndexedItem<PageItem> wrapper) {
		PageItem sprite = wrapper.getItem();
		ShelfController shelf = (ShelfController) sprite.getTag();
		if (shelf.changed) {
			selectedIndexes.add(wrapper.getIndex());
		}
		return false;
	}
}
