/*
 * Calls the owner's fingerprintCallback with the registration title and 0 once the
 * registered-password dialog is acknowledged, reaching the owner through the register listener;
 * cancelling that dialog skips the call.
 */
package jp.co.sydatra.base.ebook.settings;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class PasswordRegisteredCallback implements BaseDialogFragment.Callback {
	private final PasswordRegisterListener passwordListener;

	public PasswordRegisteredCallback(
			PasswordRegisterListener passwordRegisterListener) {
		this.passwordListener = passwordRegisterListener;
	}

	@Override
	public void onDialogItemSelected(BaseDialogFragment fragment, int n) {
		passwordListener.owner
				.fingerprintCallback(
						StringResourceIds.library_secret_regist_password_title,
						0);
	}

	@Override
	public void onDialogCancelled(BaseDialogFragment fragment) {}
}
