/*
 * Click handler that has the LibraryBaseFragment shown in the library's main frame refresh its
 * library state.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;

public class ClearSelectionClickListener implements View.OnClickListener {
    public final LibraryEditAppBarFragment fragment;

    public ClearSelectionClickListener(LibraryEditAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        androidx.fragment.app.Fragment frameContent = this.fragment.getFragmentManager().findFragmentById(ViewIds.library_main_frame);
        // Does nothing when the main frame holds some other fragment or none, since instanceof is
        // false for null.
        if (frameContent instanceof LibraryBaseFragment)
            ((LibraryBaseFragment) frameContent).refreshLibraryState();
    }
}
