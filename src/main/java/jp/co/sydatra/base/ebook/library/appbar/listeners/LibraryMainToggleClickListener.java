/*
 * A tap on the toggle view calls accessPostHideSearchEvent on the main app bar fragment. The
 * listener does no other work.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.appbar.LibraryMainAppBarFragment;

public class LibraryMainToggleClickListener implements View.OnClickListener {
    public final LibraryMainAppBarFragment fragment;

    public LibraryMainToggleClickListener(LibraryMainAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LibraryMainAppBarFragment.accessPostHideSearchEvent(fragment);
    }
}
