/*
 * Dialog button handler that passes its message dialog to the static delete confirmation routine,
 * whatever button was pressed.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

public class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
	public final MessageDialogFragment host;
	public ConfirmDeleteClickListener(MessageDialogFragment host) {
		this.host = host;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MessageDialogFragment.confirmDelete(host);
	}
}
