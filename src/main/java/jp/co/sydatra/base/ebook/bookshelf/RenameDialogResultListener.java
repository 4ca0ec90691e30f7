/*
 * Reads the name typed in the dialog's edit text and renames the shelf. If the name is invalid, it
 * reports this with a toast and shows the dialog again.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.StringUtils;

public class RenameDialogResultListener implements BaseDialogFragment.Callback {

	public final LibraryBaseFragment owner;

	public RenameDialogResultListener(LibraryBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
		EditText newName = (EditText) dialog.getDialog().findViewById(ViewIds.dialog_edittext);
		String name = newName.getText().toString();

		// Names that StringUtils.isTextPresent rejects show the invalid-name toast and reopen the
		// dialog through showNewDialog, so the user can enter another name.
		if (StringUtils.isTextPresent(name)) {
			// The shelf is addressed by passing 0 as the first argument.
			LibraryBaseFragment.accessRenameShelf(owner, 0, name);
		} else {
			Toast.makeText(owner.getActivity(), StringResourceIds.common_error_invalid_name, Toast.LENGTH_SHORT).show();
			dialog.showNewDialog(owner.getFragmentManager());
		}
	}

	/**
	 * Cancelling leaves the shelf name unchanged.
	 */
	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
	}

}
