/*
 * On tap, calls accessShowSyncPopup with the fragment and the fragment's mSyncButton field, rather
 * than with the view passed to onClick.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.appbar.LibraryMainAppBarFragment;

public class LibraryMainSyncButtonClickListener implements View.OnClickListener {
    public final LibraryMainAppBarFragment fragment;

    public LibraryMainSyncButtonClickListener(LibraryMainAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LibraryMainAppBarFragment.accessShowSyncPopup(fragment, fragment.mSyncButton);
    }
}
