/*
 * Click handler for the floating action button in the bookshelves selector. It relies on
 * butterknife's DebouncingOnClickListener to ignore rapid repeated taps, and passes each accepted
 * tap on to the fragment's onClickFAB.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorBookshelvesFragment;
import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorBookshelvesFragment_ViewBinding;

public class BookshelvesFabClickListener extends DebouncingOnClickListener {

    public final LibrarySelectorBookshelvesFragment_ViewBinding binding;
    public final LibrarySelectorBookshelvesFragment fragment;

    public BookshelvesFabClickListener(final LibrarySelectorBookshelvesFragment_ViewBinding binding,
            final LibrarySelectorBookshelvesFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(final View view) {
        this.fragment.onClickFAB();
    }
}
