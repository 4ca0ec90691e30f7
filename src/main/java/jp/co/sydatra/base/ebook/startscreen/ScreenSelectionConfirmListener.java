/*
 * Runs the same sequence as ScreenSelectionApplyListener for its dialog button: save the
 * selection, call onOk when a callback is present, then clear the callback. Without a callback,
 * the click only saves the selection. The which argument is not examined.
 */
package jp.co.sydatra.base.ebook.startscreen;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionDialogFragment;

/**
 * ダイアログのボタンのリスナ
 */
public class ScreenSelectionConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * 所有者
	 */
	public final ScreenSelectionDialogFragment fragment;

	/**
	 * コンストラクタ
	 * 
	 * @param fragment
	 */
	public ScreenSelectionConfirmListener(
			final ScreenSelectionDialogFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * ボタンが押されたとき
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		ScreenSelectionDialogFragment.saveSelection(fragment);
		// コールバックに移る
		if (ScreenSelectionDialogFragment.getCallback(fragment) != null) {
			ScreenSelectionDialogFragment.getCallback(fragment).onOk();
		}
		ScreenSelectionDialogFragment.clearCallback(fragment);
	}
}
