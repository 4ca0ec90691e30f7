/*
 * Menu click handler that toggles secret mode for the bookshelf in the main library frame. It
 * first dismisses the feature tooltip. It toggles at once when the caution setting is set or the
 * shelf is already locked. Otherwise it shows a caution dialog, whose callback saves the checkbox
 * and then toggles. The menu closes only when the main frame holds a library fragment.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.TooltipManager;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;
import jp.co.sydatra.base.ebook.bookshelf.MessageDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class SecretBookshelfClickListener implements View.OnClickListener {
    public final BookshelfSettingsMenu dialog;

    public SecretBookshelfClickListener(BookshelfSettingsMenu dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TooltipManager.dismissTooltip(TooltipManager.FeatureTooltipKey.LIBRARY_BOOKSHELF_SERCRET_BOOKSHELF);
        androidx.fragment.app.Fragment cloudListFragment = dialog.getFragmentManagerInstance().findFragmentById(ViewIds.library_main_frame);
        if(cloudListFragment instanceof LibraryBaseFragment) {
            BookShelfModel book = ((LibraryBaseFragment) cloudListFragment).getLibraryData();
            // A null model leaves nothing to toggle, but the menu is still dismissed below.
            if (book != null) {
                // The caution setting holds the checkbox choice saved by the caution dialog's
                // callback. Either that setting or a locked shelf skips the caution.
                if (AppSettings.isSecretCautionDialog() || book.getBookShelf().isLockFlag()) {
                    this.dialog.toggleSecretBookshelf(book);
                } else {
                    Bundle arguments = new Bundle();
                    arguments.putInt("messageId", StringResourceIds.library_secret_password_sync_caution);

                    MessageDialogFragment dialogFragment = new MessageDialogFragment();
                    // Request code 14 tags the dialog; the callback keeps the shelf so it can
                    // toggle it after the user confirms.
                    dialogFragment.showDialog(this.dialog.getFragmentManagerInstance(), 14,
                            arguments, new SecretBookshelfDialogCallback(this, book));
                }
            }
            this.dialog.dismiss();
        }
    }
}
