package jp.co.sydatra.base.ebook.settings;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

/**
 * Class for password reset callback
 */
public class ResetPasswordConfirmListener implements BaseDialogFragment.Callback {
	public final ResetPasswordListener resetListener;

	/**
	 * constructor.
	 * 
	 * @param listener
	 */
	public ResetPasswordConfirmListener(final ResetPasswordListener listener) {
		this.resetListener = listener;
	}

	/**
	 * このメソッドは、選択した際に呼ばれる
	 * 
	 * @param dialog
	 * @param option
	 */
	@Override
	public void onDialogItemSelected(final BaseDialogFragment dialog,
			final int option) {
		// Only the positive button runs the reset, on the reset listener's owner. Any other
		// option, or cancelling, does nothing.
		if (option == DialogInterface.BUTTON_POSITIVE) {
			// リセットを実行
			this.resetListener.owner.disableSecretLock();
		}
	}

	/**
	 * このメソッドは、キャンセル時に呼ばれる
	 * 
	 * @param dialog
	 */
	@Override
	public void onDialogCancelled(final BaseDialogFragment dialog) {
	}
}
