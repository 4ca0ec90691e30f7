/*
 * Checks the password typed into the unlock prompt of SecretLibraryFragment. A correct password
 * unlocks the library through the fragment. A wrong one shows an error dialog whose
 * PasswordCancelDialogCallback holds this prompt, so choosing an item there reopens the same
 * prompt for another try.
 */
package jp.co.sydatra.base.ebook.settings;

import android.text.InputType;
import android.widget.EditText;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;

public class PasswordVerifyDialogCallback implements BaseDialogFragment.Callback {
    public final SecretLibraryFragment owner;

    public PasswordVerifyDialogCallback(SecretLibraryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int itemId) {
        EditText passwordEditText = (EditText) dialog.getDialog()
                .findViewById(ViewIds.dialog_edittext);
        passwordEditText.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The typed text is compared by LibrarySecretUtils; this class holds no password of its
        // own.
        boolean verified = LibrarySecretUtils.verifySecretPassword(
                passwordEditText.getText().toString());
        if (verified) {
            owner.unlockLibrary();
        } else {
            owner.showPasswordDialog(StringResourceIds.preference_library_secret_lock_unlock,
                    StringResourceIds.library_secret_password_invalid_error,
                    new PasswordCancelDialogCallback(this, dialog));
        }
    }

    /**
     * Cancelling the prompt neither unlocks the library nor shows an error.
     */
    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
