/*
 * Validates the secret-library password change dialog and registers the new password once every
 * check passes. It reads three dialog fields: the current password, the new password and its
 * confirmation. Each failed check reopens the password dialog on the owning fragment with an error
 * message and a retry callback. Success stores the new password and shows a completion message
 * with a PasswordEditCallback. When allowEmpty is set, the current password need not be entered,
 * and a failed verification does not block the change.
 */
package jp.co.sydatra.base.ebook.settings;

import android.text.InputType;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.StringUtils;

/**
 * Class for password change callback
 */
public class PasswordChangeListener implements BaseDialogFragment.Callback {
	public final SecretLibraryFragment owner;

	/**
	 * When true, an empty current-password field passes the first gate, and the verification
	 * result is ignored.
	 */
	public final boolean allowEmpty;
	/**
	 * Matches one or more ASCII letters or digits only, so an empty string or "ab_1" fails.
	 */
	public final Pattern alphanumPattern;

	/**
	 * constructor.
	 * 
	 * @param owner
	 * @param empty
	 */
	public PasswordChangeListener(final SecretLibraryFragment owner,
			final boolean empty) {
		this.owner = owner;
		this.allowEmpty = empty;
		this.alphanumPattern = Pattern.compile("^[a-zA-Z0-9]+$");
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
		final PasswordChangeRetryCallback retryCallback = new PasswordChangeRetryCallback(
				this, dialog);
		final EditText checkText = (EditText) dialog.getDialog().findViewById(
				ViewIds.dialog_edittext_check);
		final EditText registText = (EditText) dialog.getDialog().findViewById(
				ViewIds.dialog_edittext_regist);
		final EditText confirmText = (EditText) dialog.getDialog().findViewById(
				ViewIds.dialog_edittext_confirm);
		
		final Matcher registMatcher = this.alphanumPattern.matcher(registText.getText().toString());
		final Matcher confirmMatcher = this.alphanumPattern.matcher(confirmText.getText().toString());
		
		checkText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		final String checkStr = checkText.getText().toString();
		// First gate: both new-password fields must be non-blank, and the current password must be
		// non-empty unless allowEmpty is set. Otherwise the reset-password message is shown again.
		if (!StringUtils.isNotBlank(confirmText.getText().toString())
				|| !StringUtils.isNotBlank(registText.getText().toString())
				|| (checkStr.length() <= 0 && !allowEmpty)) {
			this.owner.showPasswordDialog(StringResourceIds.library_secret_edit_password_title,
					StringResourceIds.library_secret_reset_password_message,
					retryCallback);
		}
		else if (LibrarySecretUtils.verifySecretPassword(checkStr)
				|| allowEmpty) {
			// 登録済パスワードの照合ok. 新パスワードの英数字チェック
			if (!registMatcher.matches() || !confirmMatcher.matches()) {
				this.owner.showPasswordDialog(StringResourceIds.library_secret_edit_password_title,
						StringResourceIds.library_secret_password_invalid_error,
						retryCallback);
			}
			// 新パスワードの2回一致チェック
			else if (!registText.getText().toString()
					.equals(confirmText.getText().toString())) {
				this.owner.showPasswordDialog(StringResourceIds.library_secret_edit_password_title,
						StringResourceIds.library_secret_password_notequal_error,
						retryCallback);
			}
			// 新パスワードの4~12文字チェック
			else {
				final String alpahanum = registText.getText().toString();
				if(alpahanum.length() < 4 || alpahanum.length() > 12) {
					this.owner.showPasswordDialog(StringResourceIds.library_secret_edit_password_title,
							StringResourceIds.library_secret_password_invalid_error,
							retryCallback);
				} else {
			
					// パスワードの変更処理
					LibrarySecretUtils.registerSecretPassword(alpahanum);
					this.owner.showPasswordDialog(StringResourceIds.library_secret_edit_password_title,
									StringResourceIds.library_secret_password_edit,
									new PasswordEditCallback(this));
				}
			}
		}
		else {
			// Reached when the current password does not verify and allowEmpty is false.
			this.owner.showPasswordDialog(StringResourceIds.library_secret_edit_password_title,
							StringResourceIds.library_secret_password_invalid_error,
							retryCallback);
		}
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
