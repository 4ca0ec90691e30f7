/*
 * Wires the smart-bookshelves selector fragment to its layout. After the parent binding runs, it
 * looks up the FAB view and gives it a click listener that holds both this binding and the
 * fragment.
 */
package jp.co.sydatra.base.ebook.view.library.selector;

import android.view.View;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.library.bookshelf.SmartBookshelvesFabClickListener;

public class LibrarySelectorSmartBookshelvesFragment_ViewBinding extends LibrarySelectorPageFragment_ViewBinding {
    public LibrarySelectorSmartBookshelvesFragment fragment;
    public View fabButton;

    public LibrarySelectorSmartBookshelvesFragment_ViewBinding(final LibrarySelectorSmartBookshelvesFragment fragment, View view) {
        super(fragment, view);
        this.fragment = fragment;
        // findRequiredView throws when the id is not in the view tree; the string only names the
        // target in that error message.
        this.fabButton = Utils.findRequiredView(view, ViewIds.library_selector_page_fab, "method 'onClickFAB'");
        this.fabButton.setOnClickListener(new SmartBookshelvesFabClickListener(this, fragment));
    }
}
