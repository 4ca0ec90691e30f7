/*
 * Opens an OK/Cancel dialog when its view is clicked; OK hands off to a confirm listener that runs
 * the fragment's delete-all task, and Cancel only closes the dialog.
 */
package jp.co.sydatra.base.ebook.settings;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import jp.co.sydatra.base.ebook.StringResourceIds;

public class DeleteDialogOpener implements View.OnClickListener {

	/**
	 * Package-private so the confirm listener can reach the fragment and start the task.
	 */
	final LibraryInformationFragment fragment;

	public DeleteDialogOpener(LibraryInformationFragment libraryInformationFragment) {
		this.fragment = libraryInformationFragment;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

		builder.setPositiveButton(
				fragment.getString(StringResourceIds.ok),
				new DeleteConfirmListener(this));

		builder.setNegativeButton(
				fragment.getString(StringResourceIds.cancel), null);

		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
