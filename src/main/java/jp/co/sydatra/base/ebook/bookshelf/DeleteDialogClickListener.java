/*
 * Dialog button handler that passes the pressed button's which value to
 * MessageDialogFragment.setHeightFromValue3 for the held fragment.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

public class DeleteDialogClickListener implements DialogInterface.OnClickListener {
	public final MessageDialogFragment fragment;

	public DeleteDialogClickListener(MessageDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MessageDialogFragment.setHeightFromValue3(fragment, which);
	}

}
