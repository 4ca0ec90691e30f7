/*
 * Forwards a tap to the export app bar's listener as a navigation click. When
 * LibraryExportAppBarFragment.getListener returns null for the fragment, the tap is ignored.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.appbar.LibraryExportAppBarFragment;

public class LibraryExportClickListener implements View.OnClickListener {
    public final LibraryExportAppBarFragment fragment;

    public LibraryExportClickListener(LibraryExportAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (LibraryExportAppBarFragment.getListener(fragment) != null) {
            LibraryExportAppBarFragment.getListener(fragment).onNavigationClick();
        }
    }
}
