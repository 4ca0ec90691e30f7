/*
 * Handles the confirm button of the add-shelf dialog. It reads the typed name and asks
 * BookShelfManager to create a shelf with it. If the name is rejected or creation fails, the
 * dialog is shown again; cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.library.bookshelf;

import android.widget.Toast;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfManager;
import jp.co.sydatra.base.ebook.util.StringUtils;
import jp.co.sydatra.base.ebook.util.ToastUtil;

public final class BookshelfAddDialogListener implements BaseDialogFragment.Callback {
    public final BookShelfManager bookshelfManager;
    public final FragmentManager fragment;

    public BookshelfAddDialogListener(final BookShelfManager bookshelfManager, final FragmentManager fragment) {
        this.bookshelfManager = bookshelfManager;
        this.fragment = fragment;
    }

    @Override
    public void onDialogCancelled(final BaseDialogFragment baseDialogFragment) {
    }

    @Override
    public void onDialogItemSelected(final BaseDialogFragment baseDialogFragment, final int n) {
        final String editString = ((EditText) baseDialogFragment.getDialog().findViewById(ViewIds.dialog_edittext)).getText().toString();
        // A name must pass isAlwaysValid and also contain something other than whitespace, so "
        // " fails here and goes to the toast branch.
        if (StringUtils.isAlwaysValid(editString) && !editString.trim().isEmpty()) {
            // The second argument is one more than the current shelf count, so 4 shelves give 5. A
            // true result returns with nothing else shown.
            if (this.bookshelfManager.createBookShelf(editString, this.bookshelfManager.getBookShelfList().size() + 1)) {
                return;
            }
            // createBookShelf returned false, so the dialog is shown again for another try.
            baseDialogFragment.showNewDialog(this.fragment);
        } else {
            ToastUtil.showToast(StringResourceIds.common_error_invalid_name, Toast.LENGTH_SHORT).show();
            baseDialogFragment.showNewDialog(this.fragment);
        }
    }
}
