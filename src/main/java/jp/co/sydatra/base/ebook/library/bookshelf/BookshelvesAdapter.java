/*
 * RecyclerView adapter for the shelves in the selector fragment. It sets the row icon and overflow
 * button on top of the base binding in LibrarySelectorPageFragment.BookshelfAdapter. The default
 * shelf gets its own icon and no overflow menu; every other row gets an overflow listener bound to
 * its shelf.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorBookshelvesFragment;
import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorPageFragment;

public class BookshelvesAdapter extends LibrarySelectorPageFragment.BookshelfAdapter {
    public final LibrarySelectorBookshelvesFragment fragment;

    public BookshelvesAdapter(final LibrarySelectorBookshelvesFragment fragment, final List list) {
        // BookshelfAdapter is an inner class of LibrarySelectorPageFragment, so its constructor
        // needs an enclosing instance; the fragment passed in supplies it.
        fragment.super(list);
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(final LibrarySelectorPageFragment.BookshelfViewHolder bookshelfViewHolder, final int n) {
        final BookShelfModel bookshelfAt = this.getBookshelfAt(n);
        // The icon is chosen here, before the base class binds the rest of the row.
        if (bookshelfAt.getBookShelf().isDefaultFlag()) {
            bookshelfViewHolder.mToolbar.setNavigationIcon(DrawableIds.bookshelf_main);
        } else {
            bookshelfViewHolder.mToolbar.setNavigationIcon(DrawableIds.bookshelf);
        }
        super.onBindViewHolder(bookshelfViewHolder, n);
        // The default shelf cannot be renamed or discarded, so it has no overflow menu
        ViewUtils.setHidden(bookshelfViewHolder.mOverflowButton, bookshelfAt.getBookShelf().isDefaultFlag());
        // The listener is created again on every bind, because view holders are recycled and must
        // point at the shelf now at this position. The listener is attached even when the button
        // is hidden.
        bookshelfViewHolder.mOverflowButton.setOnClickListener(new BookshelfOverflowClickListener(this, bookshelfAt));
    }

    @Override
    public LibrarySelectorPageFragment.BookshelfViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // The row is inflated without attaching it to the parent, because RecyclerView adds the
        // returned view itself.
        return new LibrarySelectorPageFragment.BookshelfViewHolder(LayoutInflater.from(this.fragment.getActivity()).inflate(LayoutRes.library_selector_item_bookshelf, viewGroup, false));
    }
}
