/*
 * Callback for the secret-bookshelf caution dialog. On any selected item, it saves the dialog's
 * checkbox state as the caution setting and toggles secret mode for the stored shelf. Cancelling
 * does nothing.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.widget.CheckBox;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class SecretBookshelfDialogCallback implements BaseDialogFragment.Callback {
    public final SecretBookshelfClickListener holder;
    public final BookShelfModel book;

    public SecretBookshelfDialogCallback(SecretBookshelfClickListener holder, BookShelfModel book) {
        this.holder = holder;
        this.book = book;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int itemId) {
        // The dialog's layout must contain this checkbox view; otherwise the cast or isChecked
        // fails before any toggle happens.
        AppSettings.setSecretCautionDialog(((CheckBox) (dialog.getDialog().findViewById(ViewIds.dialog_checkbox))).isChecked());
        this.holder.dialog.toggleSecretBookshelf(this.book);
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {

    }
}
