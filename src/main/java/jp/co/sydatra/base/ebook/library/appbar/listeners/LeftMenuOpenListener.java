/*
 * Menu click handler that posts a shelf-edit event carrying the menu's bookshelf to the shared
 * executor, rather than calling the left menu directly, then dismisses the menu.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class LeftMenuOpenListener implements View.OnClickListener {
    public final BookshelfSettingsMenu dialog;

    public LeftMenuOpenListener(BookshelfSettingsMenu dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.ShelfEditEvent(dialog.bookshelfData));
        dialog.dismiss();
    }
}
