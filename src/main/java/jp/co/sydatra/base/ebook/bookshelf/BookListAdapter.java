/*
 * Gives the bookshelf's outer flow layout one PageView per section of the fragment's library data.
 * createAt reuses or obtains a view and binds the section's header, colors, scale and scroll
 * position. It then starts loading the section's books; on completion BookLoadListener lays out
 * the row and attaches a BiaxialBookItemFactory for them.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;

public class BookListAdapter implements FlowLayout.ItemAdapter<PageView> {
    public final BiaxialBookshelfFragment fragment;
    public final PageView.Listener dataSource;
    public final PageSprite.SpriteListener viewFactory;

    public BookListAdapter(final BiaxialBookshelfFragment fragment, final PageView.Listener d_, final PageSprite.SpriteListener b_) {
        this.fragment = fragment;
        this.dataSource = d_;
        this.viewFactory = b_;
    }

    @Override
    public int getCount() {
        // With no library data the adapter reports zero sections, so nothing is built.
        return this.fragment.libraryData != null ? this.fragment.libraryData.getSectionsReadOnly().size() : 0;
    }

    @Override
    public PageView createAt(final int index, PageView item) {
        if (item == null) {
            item = PageView.obtain();
        }
        // Indexes past the section count return the view unbound.
        if (!(index < getCount())) {
            return item;
        }
        final ShelfController shelf = this.fragment.libraryData.getSectionsReadOnly().get(index);
        item.setTag(shelf);
        item.setListener(this.dataSource);
        // The setters below run between setRunning(false) on a new Choreographer scope and flush,
        // the pairing used around view updates throughout this package.
        app.animation.Choreographer.createScope().setRunning(false);
        item.setHeaderText(shelf.getShelf().getName());
        item.setHeaderLabelColor(BiaxialBookshelfFragment.getBackgroundTint(this.fragment));
        item.setHeaderThumb(BiaxialBookshelfFragment.getBackgroundDrawable(this.fragment));
        item.setBitmaps(this.fragment.checkmarkBitmaps);
        item.setHeaderOffset(shelf.offsetY);
        item.setScale(BiaxialBookshelfFragment.getRowGap(this.fragment));
        item.setHeaderHeight(BiaxialBookshelfFragment.getTitleHeight(this.fragment));
        item.setFlipped(shelf.changed);
        // Scrolls to the offset the fragment computes for the shelf's last book position;
        // BookLoadListener repeats this once the books are loaded.
        item.scrollTo(BiaxialBookshelfFragment.getItemOffsetOf(this.fragment, shelf, shelf.getShelf().getLastBookPosition()));
        item.setSlide((PageSprite.SpriteHost) null);
        app.animation.Choreographer.flush();
        // The listener keeps this view and shelf so it can drop the result if the view was rebound
        // to another shelf meanwhile.
        shelf.loadBooks(new BookLoadListener(this, item, shelf));
        return item;
    }
}
