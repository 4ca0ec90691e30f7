/*
 * Cancel button listener for list dialogs that reports the cancel through the dialog fragment's
 * notifyCancelled.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

public class ListCancelClickListener implements DialogInterface.OnClickListener {
	private final BaseDialogFragment fragment;

	public ListCancelClickListener(BaseDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		this.fragment.notifyCancelled();
	}
}
