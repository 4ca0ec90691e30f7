/*
 * Any button press runs MessageDialogFragment.confirmMove on the held fragment, and the button
 * pressed is ignored.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

public class MoveDialogClickListener implements DialogInterface.OnClickListener {
	public final MessageDialogFragment owner;

	public MoveDialogClickListener(MessageDialogFragment owner) {
		this.owner = owner;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MessageDialogFragment.confirmMove(owner);
	}

}
