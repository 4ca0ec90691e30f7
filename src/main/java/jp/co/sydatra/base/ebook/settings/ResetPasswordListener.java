package jp.co.sydatra.base.ebook.settings;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;

/**
 * Class for password reset callback
 */
public class ResetPasswordListener implements BaseDialogFragment.Callback {
	public final SecretLibraryFragment owner;

	/**
	 * constructor.
	 * 
	 * @param owner
	 */
	public ResetPasswordListener(final SecretLibraryFragment owner) {
		this.owner = owner;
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
		final EditText checkText = (EditText) dialog.getDialog().findViewById(
				ViewIds.dialog_edittext);
		// The input type is set before the current password is read.
		checkText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// 現在のパスワードが一致しない場合はエラーを表示
		if (!LibrarySecretUtils.verifySecretPassword(checkText.getText()
				.toString())) {
			// A wrong password shows an error whose callbacks do nothing. The early return means
			// there is no retry and no reset.
			this.owner.showPasswordDialog(StringResourceIds.preference_library_secret_section_reset,
							StringResourceIds.library_secret_password_invalid_error,
							new ResetPasswordErrorListener(this));
			return;
		}
		// 一致した場合に、再度警告メッセージを表示
		final Bundle args = new Bundle();
		// The second warning carries its title, message and positive-button string ids. The reset
		// itself runs only from ResetPasswordConfirmListener on the positive button.
		args.putInt("titleId",
				StringResourceIds.preference_library_secret_section_reset);
		args.putInt("messageId",
				StringResourceIds.library_secret_reset_password_message_accept);
		args.putInt("positiveId",
				StringResourceIds.ok);
		final BaseDialogFragment base = new BaseDialogFragment();
		base.showDialog(owner.getFragmentManager(), 1001,
				args, new ResetPasswordConfirmListener(this));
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
