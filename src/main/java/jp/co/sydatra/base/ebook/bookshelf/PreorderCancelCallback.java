package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import b.b.a.l;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.api.callback.CompletionListener;

/**
 * Shows the outcome of a preorder cancellation. Both outcomes use the same title but different OK
 * handlers.
 */
public class PreorderCancelCallback implements CompletionListener {
	public final PreorderCancelDialogListener owner;

	public PreorderCancelCallback(PreorderCancelDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(boolean result, EventObject obj) {
		// true shows the end message. false shows the generic error.
		if (result) {
			// 終了
			l.a_2 dialogBuilder = new l.a_2(owner.owner.controller.g());
			dialogBuilder.b(StringResourceIds.library_preorder_dialog_title);
			dialogBuilder.a(StringResourceIds.library_preorder_dialog_message_end);
			dialogBuilder.c(StringResourceIds.ok,
					new DismissClickListener2(this));
			dialogBuilder.c();
		} else {
			l.a_2 dialogBuilder = new l.a_2(owner.owner.controller.g());
			dialogBuilder.b(StringResourceIds.library_preorder_dialog_title);
			dialogBuilder.a(StringResourceIds.error);
			dialogBuilder.c(StringResourceIds.ok,
					new DialogDismissListener(this));
			dialogBuilder.c();
		}

	}
}
