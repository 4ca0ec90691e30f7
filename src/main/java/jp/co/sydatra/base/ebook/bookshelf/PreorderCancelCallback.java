/*
 * Receives the result of a preorder cancel request and shows an alert in the activity reached
 * through the owner chain. Success shows the end message with an OK button handled by
 * PreorderCancelledOkClickListener; failure shows the error message with an OK button that does
 * nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import androidx.appcompat.app.AlertDialog;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.netcallback.ResultListener;

public class PreorderCancelCallback implements ResultListener {
	public final PreorderCancelDialogListener owner;

	public PreorderCancelCallback(PreorderCancelDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(boolean result, EventObject obj) {
		// Both branches build a new dialog with the same title; only the message and the button
		// listener differ.
		if (result) {
			// 終了
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.owner.controller.getActivity());
			dialogBuilder.setTitle(StringResourceIds.library_preorder_dialog_title);
			dialogBuilder.setMessage(StringResourceIds.library_preorder_dialog_message_end);
			dialogBuilder.setPositiveButton(StringResourceIds.ok,
					new PreorderCancelledOkClickListener(this));
			dialogBuilder.show();
		} else {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.owner.controller.getActivity());
			dialogBuilder.setTitle(StringResourceIds.library_preorder_dialog_title);
			dialogBuilder.setMessage(StringResourceIds.error);
			dialogBuilder.setPositiveButton(StringResourceIds.ok,
					new DialogDismissListener(this));
			dialogBuilder.show();
		}

	}
}
