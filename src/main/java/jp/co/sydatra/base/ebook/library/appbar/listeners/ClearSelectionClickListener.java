package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;

/**
 * The edit bar's clear button unselects every shelf and book of the library fragment in the main frame.
 */
public class ClearSelectionClickListener implements View.OnClickListener {
    public final LibraryEditAppBarFragment fragment;

    public ClearSelectionClickListener(LibraryEditAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        androidx.fragment.app.Fragment mainFragment = fragment.getFragmentManager().findFragmentById(ViewIds.library_main_frame);
        if (mainFragment instanceof LibraryBaseFragment) ((LibraryBaseFragment) mainFragment).refreshLibraryState();
    }
}
