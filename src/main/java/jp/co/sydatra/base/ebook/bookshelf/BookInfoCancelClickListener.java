/*
 * Dialog button handler that passes its message dialog to the static refresh routine, whatever
 * button index was pressed.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

public class BookInfoCancelClickListener implements DialogInterface.OnClickListener {
	public final MessageDialogFragment host;
	public BookInfoCancelClickListener(MessageDialogFragment host) {
		this.host = host;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MessageDialogFragment.refreshDialog(host);
	}
}
