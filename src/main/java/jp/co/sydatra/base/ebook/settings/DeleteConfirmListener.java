/*
 * Runs on the positive button of the delete confirmation dialog, starting the delete-all task on
 * the information fragment held by the dialog opener.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.DialogInterface;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final DeleteDialogOpener deleteDialog;

	public DeleteConfirmListener(DeleteDialogOpener deleteDialogOpener) {
		this.deleteDialog = deleteDialogOpener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A new task instance is made on each press because an AsyncTask can be executed only
		// once.
		deleteDialog.fragment.new DeleteAllTask().execute();
	}

}
