package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

/**
 * Dialog button listener that passes the press on to MessageDialogFragment's static cancel handler.
 */
public class ShelfCancelClickListener implements DialogInterface.OnClickListener {
	public final MessageDialogFragment target;

	public ShelfCancelClickListener(final MessageDialogFragment t) {
		target = t;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		MessageDialogFragment.handleCancelClick(target);
	}
}
