package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.GridPageView;

/**
 * Rows of BookshelfFragment: one GridPageView per section of the library data. The row's books are
 * loaded afterwards, and ObjectSelectListener gives the row its ThumbnailAdapter.
 */
public class BookItemFactory implements FlowLayout.ItemAdapter<GridPageView> {
    public final BookshelfFragment fragment;
    public final BookshelfFragment shelf;
    public final GridPageView.Callback callback;
    public final PageSprite.SpriteListener host;

    public BookItemFactory(BookshelfFragment fragment, GridPageView.Callback callback, PageSprite.SpriteListener host) {
        this.fragment = fragment;
        this.shelf = fragment;
        this.callback = callback;
        this.host = host;
    }

    @Override
    public int getCount() {
        return fragment.libraryData != null ? fragment.libraryData.getSectionsReadOnly().size() : 0;
    }

    @Override
    public GridPageView createAt(int index, GridPageView item) {
        if (item == null) {
            item = GridPageView.obtain();
        }
        if (!(index < getCount())) {
            return item;
        }
        ShelfController section = fragment.libraryData.getSectionsReadOnly().get(index);
        // The tag is set before loadBooks: ObjectSelectListener ignores results for a row that
        // shows another section by then.
        item.setTag(section);
        item.setCallback(callback);
        item.setBitmaps(fragment.checkmarkBitmaps);
        item.setFlipped(section.changed);
        item.setAdapter(null);
        section.loadBooks(new ObjectSelectListener(this, item, section));
        return item;
    }
}
