/*
 * Dialog callback that comes before password setup. When an item is chosen, it saves the dialog's
 * checkbox state through AppSettings.setFormerOpinion and then asks the settings menu to show the
 * set-password dialog for the given bookshelf model. Cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.widget.CheckBox;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class CheckboxConfirmCallback implements BaseDialogFragment.Callback {
    public final BookshelfSettingsMenu menu;
    public final BookShelfModel model;

    public CheckboxConfirmCallback(BookshelfSettingsMenu menu, BookShelfModel model) {
        this.menu = menu;
        this.model = model;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        // The checkbox is looked up inside the dialog window returned by getDialog(), so this
        // needs the dialog to still be present when the item is chosen.
        CheckBox view = (CheckBox) dialog.getDialog().findViewById(ViewIds.dialog_checkbox);
        AppSettings.setFormerOpinion(view.isChecked());

        menu.showSetPasswordDialog(model);
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {

    }
}
