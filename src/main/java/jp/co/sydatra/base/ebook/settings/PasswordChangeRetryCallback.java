/*
 * Shows the stored password dialog again through the owner's fragment manager once its error
 * dialog is acknowledged, whichever item was chosen. Cancelling the error dialog does nothing, so
 * the input dialog is not shown again.
 */
package jp.co.sydatra.base.ebook.settings;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class PasswordChangeRetryCallback implements BaseDialogFragment.Callback {
	private final PasswordChangeListener passwordEditListener;
	private final BaseDialogFragment dialog;

	public PasswordChangeRetryCallback(
			PasswordChangeListener passwordChangeListener,
			final BaseDialogFragment dialog) {
		this.passwordEditListener = passwordChangeListener;
		this.dialog = dialog;
	}

	@Override
	public void onDialogItemSelected(BaseDialogFragment fragment, int n) {
		dialog.showNewDialog(
					passwordEditListener.owner.getFragmentManager());
	}

	@Override
	public void onDialogCancelled(BaseDialogFragment fragment) {}
}
