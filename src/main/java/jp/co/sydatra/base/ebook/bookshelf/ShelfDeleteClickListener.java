package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

/**
 * Dialog button listener that passes the press on to MessageDialogFragment's static delete handler.
 */
public class ShelfDeleteClickListener implements DialogInterface.OnClickListener {
	public final MessageDialogFragment target;

	public ShelfDeleteClickListener(final MessageDialogFragment t) {
		target = t;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The dialog and the which value are ignored; every button this listener is attached to
		// triggers the delete handler.
		MessageDialogFragment.handleDeleteClick(target);
	}
}
