/*
 * Click handler for the floating action button in the smart-bookshelves selector. Through
 * butterknife's DebouncingOnClickListener it ignores rapid repeated taps and passes each accepted
 * tap on to the fragment's onClickFAB.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorSmartBookshelvesFragment;
import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorSmartBookshelvesFragment_ViewBinding;

public class SmartBookshelvesFabClickListener extends DebouncingOnClickListener {
    public final LibrarySelectorSmartBookshelvesFragment_ViewBinding binding;
    public final LibrarySelectorSmartBookshelvesFragment fragment;

    public SmartBookshelvesFabClickListener(final LibrarySelectorSmartBookshelvesFragment_ViewBinding binding, final LibrarySelectorSmartBookshelvesFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(final View view) {
        this.fragment.onClickFAB();
    }
}
