/*
 * Confirms a shelf rename typed into dialog_edittext. When StringUtils.isTextPresent accepts the
 * text, it calls shelf.renameShelf and sets shelf.changed to false. If the fragment has a
 * LibraryEditListener, it then reports the shelf and new name through onShelfRenamed. Otherwise it
 * shows the invalid-name toast and re-shows the dialog. Cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.StringUtils;

public class ValidatedNameCallback implements BaseDialogFragment.Callback {
    private final LibraryBaseFragment fragment;
    private final ShelfController shelf;

    public ValidatedNameCallback(LibraryBaseFragment fragment, ShelfController shelf) {
        this.fragment = fragment;
        this.shelf = shelf;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        String text = ((EditText) dialog.getDialog().findViewById(ViewIds.dialog_edittext)).getText().toString();
        if (StringUtils.isTextPresent(text)) {
            this.shelf.renameShelf(text);
            // changed is cleared before the listener is notified, so onShelfRenamed sees the shelf
            // with changed set to false.
            this.shelf.changed = false;
            LibraryBaseFragment.LibraryEditListener libraryEditListener = this.fragment.listener;
            if (libraryEditListener != null) {
                libraryEditListener.onShelfRenamed(this.shelf, text);
            }
            return;
        }
        Toast.makeText(this.fragment.getContext(), StringResourceIds.common_error_invalid_name, Toast.LENGTH_SHORT).show();
        dialog.showNewDialog(this.fragment.getFragmentManager());
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
