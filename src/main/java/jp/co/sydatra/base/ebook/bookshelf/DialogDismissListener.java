/*
 * Positive-button listener for the preorder error dialog. Its click does nothing, so the dialog
 * closes on its own.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener {
	public final PreorderCancelCallback owner;

	public DialogDismissListener(PreorderCancelCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
