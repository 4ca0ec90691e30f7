package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.BookCoverView;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageItem;

/**
 * Rows of LibraryListFragment: one PageItem per section of the library data. The row's books are
 * loaded afterwards, and HolderSelectListener gives the row its GridAdapter.
 */
public class ShelfItemFactory implements FlowLayout.ItemAdapter<PageItem> {
    public final LibraryListFragment fragment;
    public final LibraryListFragment shelf;
    public final PageItem.PageListener callback;
    public final BookCoverView.ShelfListener listener;

    public ShelfItemFactory(LibraryListFragment fragment, PageItem.PageListener callback, BookCoverView.ShelfListener listener) {
        this.fragment = fragment;
        this.shelf = fragment;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return fragment.libraryData != null ? fragment.libraryData.getSectionsReadOnly().size() : 0;
    }

    @Override
    public PageItem createAt(int index, PageItem item) {
        if (item == null) {
            item = PageItem.obtain();
        }
        if (!(index < getCount())) {
            return item;
        }
        ShelfController section = fragment.libraryData.getSectionsReadOnly().get(index);
        // The tag is set before loadBooks: HolderSelectListener ignores results for a row that
        // shows another section by then.
        item.setTag(section);
        item.setListener(callback);
        item.setTitle(section.getShelf().getName());
        item.setBitmaps(fragment.checkmarkBitmaps);
        item.setAdapter(null);
        section.loadBooks(new HolderSelectListener(this, item, section));
        return item;
    }
}
