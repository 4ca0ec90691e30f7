/*
 * Handles the confirm action of the register-password dialog for SecretLibraryFragment. It reads
 * the password and confirmation fields and checks format, equality and length in that order; on
 * any failure it asks the fragment to show an error dialog. On success it stores the password
 * through LibrarySecretUtils, shows a toast and refreshes the fragment's password views.
 */
package jp.co.sydatra.base.ebook.settings;

import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.StringUtils;

public class PasswordRegisterDialogCallback implements BaseDialogFragment.Callback {
    public final SecretLibraryFragment owner;
    public final Pattern passwordPattern;

    public PasswordRegisterDialogCallback(SecretLibraryFragment owner) {
        this.owner = owner;
        // Accepts one or more ASCII letters or digits and nothing else, so an empty string, spaces
        // or symbols fail; for example, "ab12" matches and "ab-12" does not.
        passwordPattern = Pattern.compile("^[a-zA-Z0-9]+$");
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int itemId) {
        EditText passwordEditText = (EditText) dialog.getDialog()
                .findViewById(ViewIds.dialog_edittext);
        EditText passwordConfirmEditText = (EditText) dialog.getDialog()
                .findViewById(ViewIds.dialog_edittext_confirm);

        // The fields are looked up through dialog.getDialog(), which is dereferenced, so this
        // relies on the dialog still being shown.
        Matcher passwordMatcher = passwordPattern.matcher(passwordEditText.getText().toString());
        Matcher confirmMatcher = passwordPattern.matcher(
                passwordConfirmEditText.getText().toString());

        // Format is tested before equality, so "ab-1" typed twice reports the invalid-password
        // error rather than the mismatch error.
        if (!passwordMatcher.matches() || !confirmMatcher.matches()) {
            owner.showPasswordDialog(StringResourceIds.library_secret_regist_password_title,
                    StringResourceIds.library_secret_password_invalid_error, null);
            dialog.dismiss();
            return;
        }

        if (!StringUtils.isNotBlank(passwordEditText.getText().toString())) {
            owner.showPasswordDialog(StringResourceIds.library_secret_regist_password_title,
                    StringResourceIds.library_secret_password_invalid_error, null);
            dialog.dismiss();
        } else if (!passwordEditText.getText().toString()
                .equals(passwordConfirmEditText.getText().toString())) {
            owner.showPasswordDialog(StringResourceIds.library_secret_regist_password_title,
                    StringResourceIds.library_secret_password_notequal_error, null);
            dialog.dismiss();
        } else {
            String newPassword = passwordEditText.getText().toString();
            // The length range is 4 to 12 inclusive: "abc" (3 characters) and any 13-character
            // entry show the invalid-password error, while "abcd1234" (8 characters) is
            // registered.
            if (newPassword.length() >= 4 && newPassword.length() <= 12) {
                LibrarySecretUtils.registerSecretPassword(newPassword);
                Toast toast = Toast.makeText(owner.getActivity(),
                        StringResourceIds.library_secret_set_locked,
                        Toast.LENGTH_SHORT);
                toast.show();
                owner.updatePasswordViews();
            } else {
                owner.showPasswordDialog(StringResourceIds.library_secret_regist_password_title,
                        StringResourceIds.library_secret_password_invalid_error, null);
            }
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
