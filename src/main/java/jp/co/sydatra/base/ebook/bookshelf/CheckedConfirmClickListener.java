package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * チェックボックス付きのクリックリスナ<br>
 *
 */
public class CheckedConfirmClickListener
	implements	DialogInterface.OnClickListener{

	/**
	 * メッセージダイアログ
	 */
	public final MessageDialogFragment owner;

	/**
	 * チェックボックス
	 */
	public final CheckBox checkBox;

	/**
	 * コンストラクタ
	 *
	 * @param object
	 * （MessageDialogFragment）
	 * メッセージダイアログ
	 * @param checkBox
	 * （CheckBox）
	 * チェックボックス
	 */
	public CheckedConfirmClickListener(
		MessageDialogFragment	object,
		CheckBox				checkBox
	){
		owner		= object;
		this.checkBox	= checkBox;
	}

	/*
	 * (非 Javadoc)
	 * @see android.content.DialogInterface
	 * .OnClickListener
	 * #onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//チェックの状態を保存する
		owner.getArguments().putBoolean(
			"checked",
			checkBox.isChecked()
		);
		// The check state is stored under "checked" before the button is passed on, so the next
		// step can read it.
		MessageDialogFragment.setHeightFromValue5(owner, which);
	}
}
