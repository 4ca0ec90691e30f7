package jp.co.sydatra.base.ebook.bookshelf;

import java.util.List;

import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

/**
 * Routes shelf list changes to the left menu.
 */
public class LeftMenuCallback implements BookShelfManager.BookShelfListener {
    public final LibraryLeftMenuFragment fragment;

    public LeftMenuCallback(LibraryLeftMenuFragment libraryLeftMenuFragment) {
        fragment = libraryLeftMenuFragment;
    }

    /**
     * The shelf callbacks hand the normal list to onSmartShelvesChanged, the smart list to
     * onLockedShelvesChanged and the locked list to onNormalShelvesChanged (BookShelfArrayCallback,
     * SmartShelfArrayCallback, LockedShelfArrayCallback); each list fills its own section.
     * Normal-shelf changes are dropped while the bookshelf section is hidden.
     */
    @Override
    public void onSmartShelvesChanged(List<BookShelfModel> models) {
        if (LibraryLeftMenuFragment.getBookshelfIndex(fragment) >= 0) {
            LibraryLeftMenuFragment.loadBookshelfFromList(fragment, models);
        }
    }

    @Override
    public void onNormalShelvesChanged(List<BookShelfModel> models) {
        LibraryLeftMenuFragment.loadSecretFromList(fragment, models);
    }

    @Override
    public void onLockedShelvesChanged(List<BookShelfModel> models) {
        LibraryLeftMenuFragment.loadSmartFromList(fragment, models);
    }
}
