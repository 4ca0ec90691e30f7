/*
 * Confirm handler for the left menu's new-bookshelf dialog. A valid, non-blank name asks the shelf
 * manager to create a bookshelf after the existing ones. A failed creation or an invalid name
 * reopens the dialog.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.StringUtils;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class NewShelfNameListener implements BaseDialogFragment.Callback {

    public final LibraryLeftMenuFragment fragment;

    public NewShelfNameListener(LibraryLeftMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment fragment) {
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        EditText et = dialog.getDialog().findViewById(ViewIds.dialog_edittext);
        String name = et.getText().toString();
        // Names are checked after trimming, so a name of only spaces counts as invalid and shows
        // the error toast.
        if (StringUtils.isAlwaysValid(name) && !name.trim().isEmpty()) {
            // The position is the list size plus one. For example, with 4 existing bookshelves the
            // new one is requested at position 5.
            if (!LibraryLeftMenuFragment.getShelfManager(this.fragment).createBookShelf(name, LibraryLeftMenuFragment.getShelfManager(this.fragment).getBookShelfList().size() + 1)) {
                // A failed creation reopens the dialog without showing a toast.
                dialog.showNewDialog(this.fragment.getFragmentManager());
                return;
            }
            return;
        }
        Toast.makeText(this.fragment.getActivity(), StringResourceIds.common_error_invalid_name, Toast.LENGTH_SHORT).show();
        dialog.showNewDialog(this.fragment.getFragmentManager());
    }
}
