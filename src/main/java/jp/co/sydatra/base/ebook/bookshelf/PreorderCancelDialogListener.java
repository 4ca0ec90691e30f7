/*
 * Dialog click handler that sends a preorder cancel request for the entry's book ID through a new
 * PurchaseService. It passes a PreorderCancelCallback that keeps this listener as its owner, and
 * it ignores which button was pressed.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.net.store.PurchaseService;

public class PreorderCancelDialogListener implements DialogInterface.OnClickListener {
	public final PreorderTouchListener owner;

	public PreorderCancelDialogListener(PreorderTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {

		PurchaseService purchaseService = new PurchaseService();
		purchaseService.cancelPreorder(owner.entry.getBook().getBookId(),
				new PreorderCancelCallback(this));
	}
}
