/*
 * Handles the confirm button of the rename dialog. It reads the new name and renames the bound
 * shelf model. On success it posts two events on the shared executor; on a rejected name or a
 * failed rename it shows the dialog again. Cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.widget.Toast;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.util.StringUtils;
import jp.co.sydatra.base.ebook.util.ToastUtil;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public final class BookshelfRenameDialogListener implements BaseDialogFragment.Callback {
    public final BookShelfModel bookshelf;
    public final FragmentManager fragment;

    public BookshelfRenameDialogListener(final BookShelfModel bookshelf, final FragmentManager fragment) {
        this.bookshelf = bookshelf;
        this.fragment = fragment;
    }

    @Override
    public void onDialogCancelled(final BaseDialogFragment baseDialogFragment) {
    }

    @Override
    public void onDialogItemSelected(final BaseDialogFragment baseDialogFragment, final int n) {
        final String editString = ((EditText) baseDialogFragment.getDialog().findViewById(ViewIds.dialog_edittext)).getText().toString();
        // Only isAlwaysValid gates the name here. Unlike the add listener, there is no separate
        // check for an all-whitespace name.
        if (StringUtils.isAlwaysValid(editString)) {
            if (this.bookshelf.renameShelf(editString)) {
                // The new name is posted as a MessageEvent, and then a ReloadRequestEvent is
                // posted for the left menu.
                SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.MessageEvent(editString));
                SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.ReloadRequestEvent());
                return;
            }
            // Renaming failed: show the dialog again
            baseDialogFragment.showNewDialog(this.fragment);
        } else {
            // An invalid name shows a short toast and then shows the dialog again, so the user is
            // not left without it.
            ToastUtil.showToast(StringResourceIds.common_error_invalid_name, Toast.LENGTH_SHORT).show();
            baseDialogFragment.showNewDialog(this.fragment);
        }
    }
}
