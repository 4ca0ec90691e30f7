/*
 * Handles confirmation of a shelf name dialog by reading the text from dialog_edittext. If
 * StringUtils.isAlwaysValid accepts it and bookshelf.renameShelf returns true, it posts a
 * LibraryBaseFragment.MessageEvent carrying the name to the shared executor and refreshes the
 * fragment's item names. A rejected name shows a toast before the dialog is shown again, while a
 * failed rename re-shows it without a toast. Cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.util.StringUtils;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class ShelfNameCallback implements BaseDialogFragment.Callback {
    private final BookShelfModel bookshelf;
    private final LibraryLeftMenuFragment fragment;

    public ShelfNameCallback(LibraryLeftMenuFragment fragment, BookShelfModel bookshelf) {
        this.fragment = fragment;
        this.bookshelf = bookshelf;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        String text = ((EditText) dialog.getDialog().findViewById(ViewIds.dialog_edittext)).getText().toString();
        if (StringUtils.isAlwaysValid(text)) {
            if (this.bookshelf.renameShelf(text)) {
                SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.MessageEvent(text));
                this.fragment.updateItemNames();
                return;
            }
            // renameShelf returned false, so the dialog is shown again for another attempt.
            dialog.showNewDialog(this.fragment.getFragmentManager());
            return;
        }
        Toast.makeText(this.fragment.getContext(), StringResourceIds.common_error_invalid_name, Toast.LENGTH_SHORT).show();
        dialog.showNewDialog(this.fragment.getFragmentManager());
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
