/*
 * Menu click handler that opens the rename dialog for the menu's bookshelf on the left-menu
 * fragment, then dismisses the menu.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class LeftMenuCloseListener implements View.OnClickListener {
    public final BookshelfSettingsMenu dialog;

    public LeftMenuCloseListener(BookshelfSettingsMenu dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The cast is unchecked, so the left-menu frame must hold a LibraryLeftMenuFragment or
        // this throws.
        LibraryLeftMenuFragment leftMenuShelfFragment = (LibraryLeftMenuFragment) dialog.getFragmentManagerInstance().findFragmentById(ViewIds.frame_leftmenu);
        leftMenuShelfFragment.showRenameDialog(dialog.bookshelfData);
        dialog.dismiss();
    }

}
