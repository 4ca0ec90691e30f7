package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;

/**
 * The edit bar's navigation button leaves edit mode on the library fragment in the main frame.
 */
public class EditNavigationClickListener implements View.OnClickListener {
    public final LibraryEditAppBarFragment fragment;

    public EditNavigationClickListener(LibraryEditAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        androidx.fragment.app.Fragment frameContent = this.fragment.getFragmentManager().findFragmentById(ViewIds.library_main_frame);
        // Only a library fragment in the main frame can exit edit mode. Anything else, or an empty
        // frame, makes the tap do nothing.
        if (frameContent instanceof LibraryBaseFragment)
            ((LibraryBaseFragment) frameContent).exitEditMode();
    }
}
