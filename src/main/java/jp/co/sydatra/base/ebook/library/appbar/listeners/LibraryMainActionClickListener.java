/*
 * Passes a tap on the main app bar's action view to the fragment through the static
 * accessOpenCurrentItem accessor, which takes the fragment as its argument.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.appbar.LibraryMainAppBarFragment;

public class LibraryMainActionClickListener implements View.OnClickListener {
    public final LibraryMainAppBarFragment fragment;

    public LibraryMainActionClickListener(LibraryMainAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LibraryMainAppBarFragment.accessOpenCurrentItem(fragment);
    }
}
