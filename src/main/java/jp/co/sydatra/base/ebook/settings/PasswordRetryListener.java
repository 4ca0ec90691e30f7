/*
 * Checks the password typed into the unlock prompt. A match unlocks the secret library, and a
 * mismatch shows the invalid-password message, whose button reopens this prompt through
 * NextFragmentListener. Cancelling closes the prompt and cancels the setup listener's
 * CancellationSignal.
 */
package jp.co.sydatra.base.ebook.settings;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;

public class PasswordRetryListener implements BaseDialogFragment.Callback {
  public final PasswordSetupListener owner;

  public PasswordRetryListener(PasswordSetupListener l) {
    owner = l;
  }

  @Override
  public void onDialogItemSelected(BaseDialogFragment baseDialogFragment, int i) {
    final View inputView = baseDialogFragment.getDialog()
                                             .findViewById(ViewIds.dialog_edittext);
    final EditText editText = (EditText)inputView;
    // The password input type is set here, after typing. It only changes how the field is shown,
    // not the text read below.
    editText.setInputType(
      InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
    );
    String passWord = editText.getText().toString();
    if (LibrarySecretUtils.verifySecretPassword(passWord)) {
      owner.fragment.unlockLibrary();
    } else {
      // requestCode comes from PasswordSetupListener, so the error dialog reuses the request code
      // of the flow.
      owner.fragment.showPasswordDialog(owner.requestCode,
                                               StringResourceIds.library_secret_password_invalid_error,
                                               new NextFragmentListener(this, baseDialogFragment)

      );
    }
  }

  @Override
  public void onDialogCancelled(BaseDialogFragment baseDialogFragment) {
    baseDialogFragment.dismiss();
    owner.cancelSignal.cancel();
  }
}
