/*
 * When library data is ready, shows a not-found toast only for a smart shelf that holds zero
 * books. Null data or any non-smart shelf shows nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;

public class NotFoundToastListener implements LibraryBaseFragment.LibraryDataCallback {

    public final LibraryBaseFragment fragment;

    public NotFoundToastListener(LibraryBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLibraryDataReady(LibraryBaseFragment fragment, BookShelfModel libraryData) {
        if (libraryData != null && libraryData.isSmart() && libraryData.getBookShelf().getBookCount() == 0) {
            Toast.makeText(this.fragment.getActivity(), StringResourceIds.library_error_notfound, Toast.LENGTH_SHORT).show();
        }
    }
}
