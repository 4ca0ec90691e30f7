/*
 * Handles a tap on the main app bar's refresh view by calling accessOpenCurrentItem on the
 * fragment. LibraryMainActionClickListener makes the same call.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.appbar.LibraryMainAppBarFragment;

public class LibraryMainRefreshClickListener implements View.OnClickListener {
    public final LibraryMainAppBarFragment fragment;

    public LibraryMainRefreshClickListener(LibraryMainAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LibraryMainAppBarFragment.accessOpenCurrentItem(fragment);
    }
}
