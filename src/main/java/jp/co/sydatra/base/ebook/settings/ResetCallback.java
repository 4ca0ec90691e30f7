/*
 * Result handler of the lock check before a password reset. Success resets the password at once.
 * Failure shows a confirmation dialog with request code 1001, whose positive button turns the
 * secret lock off through ResetConfirmListener.
 */
package jp.co.sydatra.base.ebook.settings;

import android.os.Bundle;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class ResetCallback implements SecretLibraryFragment.LockResultCallback {
  public final SecretResetClickListener owner;

  public ResetCallback(SecretResetClickListener l) {
    owner = l;
  }

  @Override
  public void onSucceeded() {
    owner.owner.resetPassword();
  }

  @Override
  public void onFailed() {
    {
      // Title, message and OK button are passed as string resource ids under the keys titleId,
      // messageId and positiveId.
      Bundle args = new Bundle();
      args.putInt("titleId",
                  StringResourceIds.preference_library_secret_section_reset
      );
      args.putInt("messageId",
                  StringResourceIds.library_secret_reset_password_message_accept
      );
      args.putInt("positiveId", StringResourceIds.ok);
      new BaseDialogFragment().showDialog(owner.owner.getFragmentManager(),
                                          1001,
                                          args,
                                          new ResetConfirmListener(this)
      );
    }
  }
}
