package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

/**
 * Dialog button listener that passes the press on to ShelfDialog's static delete handler.
 */
public class ShelfDeleteClickListener implements DialogInterface.OnClickListener {
	public final ShelfDialog target;

	public ShelfDeleteClickListener(final ShelfDialog t) {
		target = t;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The dialog and the which value are ignored; every button this listener is attached to
		// triggers the delete handler.
		ShelfDialog.handleDeleteClick(target);
	}
}
