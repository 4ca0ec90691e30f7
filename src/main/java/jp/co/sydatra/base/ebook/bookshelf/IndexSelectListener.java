/*
 * Walks the grid pages of a flow layout to find the one whose index equals targetIndex. On that
 * page it updates bounds and adds a GridItemSelector filter built from this listener and the page,
 * then returns true; every other page returns false.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import app.layer.Tween;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.GridPageView;

public class IndexSelectListener implements FlowLayout.ItemVisitor<GridPageView> {
    public final BookshelfFragment owner;
    public final int targetIndex;
    public final int position;

    public IndexSelectListener(BookshelfFragment owner, int targetIndex, int position) {
        this.owner = owner;
        this.targetIndex = targetIndex;
        this.position = position;
    }

    @Override
    public boolean visit(FlowLayout.IndexedItem<GridPageView> data) {
        GridPageView view = data.getItem();
        if (data.getIndex() == targetIndex) {
            // The non-repeating Tween from createForThread is released right after, so that
            // setting applies only to the updateBounds call.
            Tween tween = Tween.createForThread();
            tween.setRepeating(false);
            view.updateBounds();
            Tween.release();

            view.addItemFilter(new GridItemSelector(this, view));
            return true;
        }
        return false;
    }
}
