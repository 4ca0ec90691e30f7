package jp.co.sydatra.base.ebook.settings;

/**
 * Opens the password change: success passes false, failure passes true as its fpSuccessFlag.
 */
public class PasswordModeCallback implements SecretLibraryFragment.LockResultCallback {
  public final SecretClickListener owner;

  public PasswordModeCallback(SecretClickListener l) {
    owner = l;
  }

  @Override
  public void onSucceeded() {
    owner.fragment.updatePassword(false);
  }

  @Override
  public void onFailed() {
    owner.fragment.updatePassword(true);
  }
}
