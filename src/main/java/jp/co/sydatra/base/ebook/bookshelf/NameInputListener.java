/*
 * Confirm handler for a library screen's new-shelf name dialog. A name with text creates a section
 * at position 0, fills it with the currently filtered books, refreshes the library state and
 * notifies the listener if one is set. A name without text shows an error toast and reopens the
 * dialog.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.StringUtils;

public class NameInputListener implements BaseDialogFragment.Callback {

    public final LibraryBaseFragment fragment;

    public NameInputListener(LibraryBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment fragment, int buttonType) {
        EditText et = fragment.getDialog().findViewById(ViewIds.dialog_edittext);
        String bookShelfName = et.getText().toString();
        if (StringUtils.isTextPresent(bookShelfName)) {
            // If the section cannot be created (null) or adding the books returns false, the
            // method returns without refreshing anything.
            ShelfController newShelf = this.fragment.libraryData.addSection(bookShelfName, 0);
            if (newShelf != null && newShelf.addBooks(this.fragment.libraryData.getFilteredBooks(), 0)) {
                this.fragment.refreshLibraryState();
                if (this.fragment.listener != null) {
                    this.fragment.listener.onRefresh();
                    return;
                }
                return;
            }
            return;
        }
        Toast.makeText(this.fragment.getActivity(), StringResourceIds.common_error_invalid_name, Toast.LENGTH_SHORT).show();
        // The dialog is reopened so the user can enter another name. Cancelling the dialog does
        // nothing.
        fragment.showNewDialog(this.fragment.getFragmentManager());
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
