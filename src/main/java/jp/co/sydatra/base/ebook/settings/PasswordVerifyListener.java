/*
 * Checks the password typed into a prompt of the secret library fragment. A match unlocks the
 * library, and a mismatch shows the invalid-password message under the stored request code. Unlike
 * PasswordRetryListener it holds no CancellationSignal, and cancelling the prompt does nothing
 * here.
 */
package jp.co.sydatra.base.ebook.settings;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;

public class PasswordVerifyListener implements BaseDialogFragment.Callback {
  public final SecretLibraryFragment fragment;
  public final int requestCode;

  public PasswordVerifyListener(SecretLibraryFragment result, int incoming) {
    fragment = result;
    requestCode = incoming;
  }

  @Override
  public void onDialogItemSelected(BaseDialogFragment baseDialogFragment, int i) {
    final View inputView = baseDialogFragment.getDialog()
                                             .findViewById(ViewIds.dialog_edittext);
    final EditText editText = (EditText)inputView;
    // Setting the password input type after typing only changes how the field is shown; the text
    // read next is what the user entered.
    editText.setInputType(
      InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
    );
    // The text is read as is, so an empty field reaches verifySecretPassword like any other
    // string.
    String passWord = editText.getText().toString();
    if (LibrarySecretUtils.verifySecretPassword(passWord)) {
      fragment.unlockLibrary();
    } else {
      // The invalid-password message is shown; its button reopens this prompt, as on the unlock
      // prompt.
      fragment.showPasswordDialog(requestCode,
                                               StringResourceIds.library_secret_password_invalid_error,
                                               new PasswordCancelDialogCallback(new PasswordVerifyDialogCallback(fragment), baseDialogFragment)
      );
    }
  }

  @Override
  public void onDialogCancelled(BaseDialogFragment baseDialogFragment) {
  }
}
