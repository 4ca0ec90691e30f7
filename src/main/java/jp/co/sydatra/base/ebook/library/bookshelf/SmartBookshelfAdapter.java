/*
 * Binds smart bookshelf rows for LibrarySelectorSmartBookshelvesFragment. Each row inflates the
 * smart bookshelf layout and runs the base binding. It then gets an OverflowClickListener for its
 * shelf, and its overflow button is hidden when AppConfig.sectionEditable is false.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorPageFragment;
import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorSmartBookshelvesFragment;

public class SmartBookshelfAdapter extends LibrarySelectorPageFragment.BookshelfAdapter {
    
    public final LibrarySelectorSmartBookshelvesFragment fragment;

    public SmartBookshelfAdapter(LibrarySelectorSmartBookshelvesFragment fragment,
            List<BookShelfModel> bookshelves) {
        // The fragment is the enclosing instance required by the inner BookshelfAdapter class.
        fragment.super(bookshelves);
        this.fragment = fragment;
    }

    @Override
    public LibrarySelectorPageFragment.BookshelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
    {
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        View view = inflater.inflate(LayoutRes.library_selector_item_smartbookshelf,
                parent, false);
        return new LibrarySelectorPageFragment.BookshelfViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LibrarySelectorPageFragment.BookshelfViewHolder viewHolder, int position) {
        // Runs the base binding first, unlike BookshelfPageAdapter, which sets its icon before
        // calling super.
        super.onBindViewHolder(viewHolder, position);
        BookShelfModel bookShelf = getBookshelfAt(position);
        viewHolder.mOverflowButton.setOnClickListener(
                new OverflowClickListener(this, bookShelf));
        // Visibility is set again on every bind because holders are recycled. When sections are
        // not editable the menu cannot be opened.
        ViewUtils.setHidden(viewHolder.mOverflowButton, 
                !AppConfig.sectionEditable);
    }
}
