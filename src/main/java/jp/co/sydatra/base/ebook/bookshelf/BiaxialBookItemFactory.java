/*
 * Supplies the book sprites of one shelf row to a flow layout, counting and reading books from the
 * shelf of the BookLoadListener given at construction. Each bound sprite gets its book as tag, the
 * adapter's sprite listener and resize scaling, and the book gets a selection listener for that
 * sprite, which is notified at once.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.layer.BitmapLayer;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;

public class BiaxialBookItemFactory implements FlowLayout.ItemAdapter<PageSprite> {
    public final BookLoadListener source;

    public BiaxialBookItemFactory(final BookLoadListener source) {
        this.source = source;
    }

    @Override
    public int getCount() {
        return this.source.shelf.getUnmodifiableBooks().size();
    }

    @Override
    public PageSprite createAt(final int index, PageSprite item) {
        if (item == null) {
            item = PageSprite.obtain();
        }
        // An index at or past the book count returns the sprite unbound, keeping whatever tag it
        // had.
        if (!(index < getCount())) {
            return item;
        }
        final BookItem book = this.source.shelf.getUnmodifiableBooks().get(index);
        item.setTag(book);
        item.setListener(this.source.adapter.viewFactory);
        item.setScaleType(BitmapLayer.ScaleType.Resize);
        book.setListener(BiaxialBookshelfFragment.makeSelectionListener(this.source.adapter.fragment, this.source.view, item));
        book.notifyListener();
        return item;
    }
}
