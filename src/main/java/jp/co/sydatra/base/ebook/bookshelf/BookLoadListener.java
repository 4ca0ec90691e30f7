package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;

/**
 * Finishes binding a shelf row once its books are loaded. It lays out the row, scrolls back to the
 * shelf's last book position, then installs the item source.
 */
public class BookLoadListener implements ResultListener<Object> {
    public final BookListAdapter adapter;
    public final PageView view;
    public final ShelfController shelf;

    public BookLoadListener(final BookListAdapter adapter, final PageView view, final ShelfController shelf) {
        this.adapter = adapter;
        this.view = view;
        this.shelf = shelf;
    }

    @Override
    public void onResult(Object result, EventObject event) {
        // The view may have been rebound to another shelf meanwhile.
        if (this.view.getTag() != this.shelf) {
            return;
        }
        BiaxialBookshelfFragment.layoutRow(this.adapter.fragment, this.view);
        this.view.scrollTo(BiaxialBookshelfFragment.getItemOffsetOf(this.adapter.fragment, this.shelf, this.shelf.getShelf().getLastBookPosition()));
        this.view.setAdapter(new BiaxialBookItemFactory(this));
        // Keep the Choreographer calls paired around updateBounds, as they are everywhere else in this
        // package.
        app.animation.Choreographer.createScope().setRunning(false);
        this.view.updateBounds();
        app.animation.Choreographer.flush();
    }
}
