/*
 * Receives BookShelfManager shelf-change callbacks for the smart bookshelves fragment. Only
 * locked-shelf changes have an effect: they call refreshFragment. Normal and smart shelf changes
 * are ignored.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import java.util.List;

import jp.co.sydatra.base.ebook.bookshelf.BookShelfManager;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorSmartBookshelvesFragment;

public class SmartBookshelfListener implements BookShelfManager.BookShelfListener {
    
    public final LibrarySelectorSmartBookshelvesFragment fragment;
    
    public SmartBookshelfListener(LibrarySelectorSmartBookshelvesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNormalShelvesChanged(List<BookShelfModel> normal) {
        
    }

    @Override
    public void onSmartShelvesChanged(List<BookShelfModel> smart) {
        
    }

    @Override
    public void onLockedShelvesChanged(List<BookShelfModel> locked) {
        // The passed list is not used here; the fragment is simply refreshed.
        LibrarySelectorSmartBookshelvesFragment.refreshFragment(fragment);
    }
}
