/*
 * Result callback that refreshes a grid page view after a load finishes. It lays out the owner's
 * shelf, installs a new ThumbnailAdapter built from this listener, and refreshes bounds when a
 * non-null result arrives.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.library.shelf.render.GridPageView;

public class ObjectSelectListener implements ResultListener<Object> {

    public final ShelfController item;
    public final BookItemFactory owner;
    public final GridPageView view;

    public ObjectSelectListener(final BookItemFactory owner, final GridPageView view,
                         final ShelfController item) {
        this.owner = owner;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onResult(Object library, EventObject result) {

        // Reference comparison: only the exact controller instance given at construction passes.
        if (this.view.getTag() != this.item) {
            return; // tag mismatch, ignore the change
        }
        BookshelfFragment.layoutShelfStatic(this.owner.shelf, this.view);
        this.view.setAdapter(new ThumbnailAdapter(this));
        if (library != null) {
            // Bounds are refreshed on the shelf's item loader rather than on the view itself.
            this.owner.shelf.itemLoader.updateBounds();
        }
    }

}
