/*
 * Result callback that refreshes one shelf page view after a load finishes. It lays out the
 * owner's shelf into the view, installs a new GridAdapter built from this listener, and updates
 * the view's bounds only when a non-null result object arrives.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.library.shelf.render.PageItem;

public class HolderSelectListener implements ResultListener<Object> {

    public final ShelfController item;
    public final ShelfItemFactory owner;
    public final PageItem view;

    public HolderSelectListener(final ShelfItemFactory owner, final PageItem view,
                         final ShelfController item) {

        this.owner = owner;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onResult(Object library, EventObject result) {

        // The tag is compared by reference, so only the exact controller instance given at
        // construction counts as a match.
        if (this.view.getTag() != this.item) {
            return; // tag mismatch, ignore the change
        }
        LibraryListFragment.callLayoutShelf(this.owner.shelf, this.view);
        this.view.setAdapter(new GridAdapter(this));
        if (library != null) {
            this.view.updateBounds();
        }
    }

}
