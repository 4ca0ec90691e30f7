/*
 * Shows the original input dialog again, through showNewDialog on the owner's fragment manager,
 * after an error from password registration is acknowledged, whichever item was chosen; cancelling
 * the error dialog does nothing.
 */
package jp.co.sydatra.base.ebook.settings;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class PasswordRetryCallback implements BaseDialogFragment.Callback {
	private final PasswordRegisterListener passwordListener;
	private final BaseDialogFragment dialog;

	public PasswordRetryCallback(
			PasswordRegisterListener passwordRegisterListener,
			final BaseDialogFragment dialog) {
		this.passwordListener = passwordRegisterListener;
		this.dialog = dialog;
	}

	@Override
	public void onDialogItemSelected(BaseDialogFragment fragment, int n) {
		dialog.showNewDialog(
				passwordListener.owner.getFragmentManager());
	}

	@Override
	public void onDialogCancelled(BaseDialogFragment fragment) {
		
	}
}
