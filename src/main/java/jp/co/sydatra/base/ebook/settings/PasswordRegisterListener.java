/*
 * Checks the two password fields of the registration dialog, then either registers the password or
 * shows a follow-up dialog. Each field must contain only ASCII letters and digits, the two must be
 * equal, and the length must be 4 to 12. Every failure shows an error dialog whose retry callback
 * reopens the input dialog. On success the password is stored, a confirmation dialog is shown, the
 * owner's views are refreshed and a lock-state event is posted on the shared executor.
 */
package jp.co.sydatra.base.ebook.settings;

import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.util.StringUtils;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

public class PasswordRegisterListener  implements BaseDialogFragment.Callback{
	/**
	 * Package-private; the retry and registered callbacks reach the owner fragment through it.
	 */
	final SecretLibraryFragment owner;
	private final Pattern pattern;

	public PasswordRegisterListener(SecretLibraryFragment secretLibraryFragment) {
		this.owner = secretLibraryFragment;
		// Needs one or more ASCII letters or digits, so an empty field, a space or any symbol
		// fails the match.
		pattern = Pattern.compile("^[a-zA-Z0-9]+$");
	}

	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int n) {
		final PasswordRetryCallback retryCallback =
				new PasswordRetryCallback(this, dialog);
		
		final EditText password = (EditText)dialog.getDialog().findViewById(ViewIds.dialog_edittext);
		final EditText confirmPassword = (EditText)dialog.getDialog().findViewById(ViewIds.dialog_edittext_confirm);
		Matcher m1 = pattern.matcher(password.getText().toString());
		Matcher m2 = pattern.matcher(confirmPassword.getText().toString());
		if(m1.matches() && m2.matches() && 
				!StringUtils.isNotBlank(password.getText().toString())) {
			owner.showPasswordDialog(StringResourceIds.library_secret_regist_password_title,
					StringResourceIds.library_secret_password_invalid_error,
					retryCallback);
		}else{
			// Both fields match, so they are compared: abc1 and abc2 get the not-equal error even
			// though each one is valid on its own.
			if(m1.matches() && m2.matches()){
				if(!password.getText().toString().equals(confirmPassword.getText().toString())){
					owner.showPasswordDialog(StringResourceIds.library_secret_regist_password_title,
						StringResourceIds.library_secret_password_notequal_error,
						retryCallback);
				}else{
					final String pw = password.getText().toString();
					// Length is checked only after the fields are equal: abc (3 characters) is
					// rejected as invalid, abcd1234 (8) is accepted, and a 13-character value is
					// rejected.
					if(pw.length() >= 4 && pw.length() <= 12){
						LibrarySecretUtils.registerSecretPassword(pw);
						owner.showPasswordDialog(StringResourceIds.library_secret_regist_password_title,
							StringResourceIds.library_secret_password_registed,
							new PasswordRegisteredCallback(this));
						owner.updatePasswordViews();
						
						// Posted after the password is stored, so the event carries the lock state
						// as it is after registration.
						SharedExecutorHolder
								.getSharedExecutor().post(
										new LibraryActivity.SecretLibraryLockedEvent(
												LibrarySecretUtils.isLibraryLocked()));
					} else {
						owner.showPasswordDialog(StringResourceIds.library_secret_regist_password_title,
							StringResourceIds.library_secret_password_invalid_error,
							retryCallback);
					}
				}
			}else{
				// At least one field has a disallowed character. If both fields are non-blank the
				// invalid error is shown; otherwise one is empty and the empty-field error is
				// shown. Only these two branches dismiss the input dialog.
				if(StringUtils.isNotBlank(password.getText().toString()) && StringUtils.isNotBlank(confirmPassword.getText().toString())){
					owner.showPasswordDialog(StringResourceIds.library_secret_regist_password_title,
							StringResourceIds.library_secret_password_invalid_error,
							retryCallback);
					dialog.dismiss();
				}else{
					owner.showPasswordDialog(StringResourceIds.library_secret_regist_password_title,
							StringResourceIds.library_secret_password_empty_error_regist,
							retryCallback);
					dialog.dismiss();
				}
			}
		}
		
		
	}

	@Override
	public void onDialogCancelled(BaseDialogFragment fragment) {
		
	}
}
