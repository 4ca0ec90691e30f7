/*
 * Menu click handler that asks the library fragment in the main frame to show its create-shelf
 * dialog with a null argument, then closes the menu.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;

public class ClearMainFrameListener implements View.OnClickListener {
    public final BookshelfSettingsMenu dialog;

    public ClearMainFrameListener(BookshelfSettingsMenu dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        androidx.fragment.app.Fragment mainFragment = dialog.getFragmentManagerInstance().findFragmentById(ViewIds.library_main_frame);
        // If the frame holds any other fragment type, nothing is shown, but the menu is still
        // dismissed.
        if(mainFragment instanceof LibraryBaseFragment) ((LibraryBaseFragment) mainFragment).showCreateShelfDialog(null);
        dialog.dismiss();
    }

}
