package jp.co.sydatra.base.ebook.settings;

/**
 * Turns the dialog outcome into a lock state: success passes false, failure passes true.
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
