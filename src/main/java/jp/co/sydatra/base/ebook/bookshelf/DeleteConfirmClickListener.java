/*
 * Any button press runs MessageDialogFragment.confirmDelete on the held fragment, and the button
 * pressed is ignored.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

public class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
	public final MessageDialogFragment fragment;

	public DeleteConfirmClickListener(MessageDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MessageDialogFragment.confirmDelete(fragment);
	}

}
