/*
 * Handles a button of the screen selection dialog. It saves the current selection, calls the
 * fragment's callback onOk if one is set, and then clears the callback. Saving comes first, so the
 * callback runs after the choice is stored. The which argument is not examined, so every button
 * runs the same steps.
 */
package jp.co.sydatra.base.ebook.startscreen;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionDialogFragment;

/**
 * ダイアログのボタンのリスナ
 */
public class ScreenSelectionApplyListener implements DialogInterface.OnClickListener {

	/**
	 * 所有者
	 */
	public final ScreenSelectionDialogFragment fragment;

	/**
	 * コンストラクタ
	 * 
	 * @param fragment
	 */
	public ScreenSelectionApplyListener(
			final ScreenSelectionDialogFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * ボタンが押されたとき
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		ScreenSelectionDialogFragment.saveSelection(this.fragment);
		// コールバックに移る
		if (ScreenSelectionDialogFragment.getCallback(this.fragment) != null) {
			ScreenSelectionDialogFragment.getCallback(this.fragment).onOk();
		}
		ScreenSelectionDialogFragment.clearCallback(this.fragment);
	}
}
