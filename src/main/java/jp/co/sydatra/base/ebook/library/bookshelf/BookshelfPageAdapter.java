/*
 * Binds rows of the bookshelf page, which BookshelfPageFragment fills with the locked shelves.
 * Each row inflates the bookshelf item layout and gets the bookshelf navigation icon. The shared
 * base binding runs next, and then the row gets an overflow click listener for its own shelf.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorPageFragment;

public class BookshelfPageAdapter extends LibrarySelectorPageFragment.BookshelfAdapter {
    
    public final BookshelfPageFragment fragment;

    public BookshelfPageAdapter(BookshelfPageFragment fragment, List<BookShelfModel> bookShelf) {
        // BookshelfAdapter is an inner class of LibrarySelectorPageFragment, so the fragment is
        // passed as its enclosing instance.
        fragment.super(bookShelf);
        this.fragment = fragment;
    }

    @Override
    public LibrarySelectorPageFragment.BookshelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        // attachToRoot is false because the RecyclerView adds the returned view itself.
        View view = inflater.inflate(LayoutRes.library_selector_item_bookshelf, parent, false);
        return new LibrarySelectorPageFragment.BookshelfViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LibrarySelectorPageFragment.BookshelfViewHolder viewHolder, int position) {
        BookShelfModel bookShelf = getBookshelfAt(position);
        viewHolder.mToolbar.setNavigationIcon(DrawableIds.bookshelf);
        
        super.onBindViewHolder(viewHolder, position);
        
        // A new listener is made on every bind because holders are recycled, so a click always
        // refers to the shelf now bound at this position.
        viewHolder.mOverflowButton.setOnClickListener(
                new PageBookshelfOverflowClickListener(this, bookShelf));
    }
}
