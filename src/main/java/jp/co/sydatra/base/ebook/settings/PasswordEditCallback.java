/*
 * Reacts to the password-edit dialog by calling the owner's fingerprintCallback with the edit
 * title and 0, and then refreshing the owner's password views. Both steps are skipped when
 * isTouchId is true. Cancelling the dialog does nothing.
 */
package jp.co.sydatra.base.ebook.settings;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class PasswordEditCallback implements BaseDialogFragment.Callback {
	private final PasswordChangeListener passwordEditListener;

	public PasswordEditCallback(             
			PasswordChangeListener passwordChangeListener) {
		this.passwordEditListener = passwordChangeListener;
	}

	@Override
	public void onDialogItemSelected(BaseDialogFragment fragment, int n) {
		// 指紋の場合は指紋認証なので再編集しない
		if(!AppSettings.isTouchId()){
			passwordEditListener.owner
			.fingerprintCallback(
					StringResourceIds.library_secret_edit_password_title,
					0);
			passwordEditListener.owner.updatePasswordViews();
		}
		
		
	}

	@Override
	public void onDialogCancelled(BaseDialogFragment fragment) {}
}
