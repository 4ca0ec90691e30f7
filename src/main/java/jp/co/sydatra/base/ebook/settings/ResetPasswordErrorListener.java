package jp.co.sydatra.base.ebook.settings;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

/**
 * Callback for the invalid password message during password reset
 */
public class ResetPasswordErrorListener implements BaseDialogFragment.Callback {
	/**
	 * This parent is never read here. Both callbacks are empty, so closing the invalid-password
	 * message does nothing further.
	 */
	public final ResetPasswordListener parent;

	/**
	 * constructor.
	 */
	public ResetPasswordErrorListener(final ResetPasswordListener parent) {
		this.parent = parent;
	}

	/**
	 * This lets the subclass know an action was selected.
	 * 
	 * @param dialog
	 * @param option
	 */
	@Override
	public void onDialogItemSelected(final BaseDialogFragment dialog,
			final int option) {
	}

	/**
	 * This lets the subclass know that the dialog was cancelled.
	 * 
	 * @param dialog
	 */
	@Override
	public void onDialogCancelled(final BaseDialogFragment dialog) {
	}
}
