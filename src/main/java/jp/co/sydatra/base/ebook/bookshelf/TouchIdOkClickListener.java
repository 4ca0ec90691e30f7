/*
 * Any button press runs MessageDialogFragment.refreshDialog2 on the held fragment, and the button
 * pressed is ignored.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

public class TouchIdOkClickListener implements DialogInterface.OnClickListener {
	public final MessageDialogFragment fragment;

	public TouchIdOkClickListener(MessageDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MessageDialogFragment.refreshDialog2(fragment);
	}

}
