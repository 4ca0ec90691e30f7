package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

/**
 * メッセージダイアログ[MessageDialogFragment]<br>
 * のクリックリスナ<br>
 *
 */
public class NumberPickerCancelClickListener
	implements	DialogInterface.OnClickListener{

	/**
	 * メッセージダイアログ
	 */
	public final MessageDialogFragment dialog;

	/**
	 * コンストラクタ<br>
	 * メッセージダイアログ [MessageDialogFragment]を設定する<br>
	 *
	 * @param obj [MessageDialogFragment]
	 */
	public NumberPickerCancelClickListener(MessageDialogFragment obj) {
		// Every dialog button ends in the same confirm call. The which value and the passed
		// DialogInterface are unused, so this.dialog is needed to reach the field.
		dialog	= obj;
	}

	/*
	 * (非 Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#
	 * onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//ダイアログにクリックを通知する
		MessageDialogFragment.onConfirmClick(this.dialog);
	}
}
