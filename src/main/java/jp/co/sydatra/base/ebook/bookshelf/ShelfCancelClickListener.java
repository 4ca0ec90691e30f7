package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

/**
 * Dialog button listener that passes the press on to ShelfDialog's static cancel handler.
 */
public class ShelfCancelClickListener implements DialogInterface.OnClickListener {
	public final ShelfDialog target;

	public ShelfCancelClickListener(final ShelfDialog t) {
		target = t;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		ShelfDialog.handleCancelClick(target);
	}
}
