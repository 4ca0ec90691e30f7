/*
 * Dialog callback that finishes lock registration. Whether an item is chosen or the dialog is
 * cancelled, if the listener's lock settings show the bookshelf's lock flag, the library is marked
 * locked and the host is asked for biometric or password entry under the registration title.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;

public class LockPasswordCallback implements BaseDialogFragment.Callback {
    public final SecretPasswordRegistListener listener;

    public LockPasswordCallback(SecretPasswordRegistListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        if (listener.lockSettings.getBookShelf().isLockFlag()) {
            // The locked flag is written only when it is not already set. With the bookshelf's
            // lock flag off, neither method changes anything.
            if (!LibrarySecretUtils.isLibraryLocked()) {
                LibrarySecretUtils.setLibraryLocked(true);
            }
            listener.host.showBiometricOrPassword(StringResourceIds.library_secret_regist_password_title);
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        if (listener.lockSettings.getBookShelf().isLockFlag()) {
            if (!LibrarySecretUtils.isLibraryLocked()) {
                LibrarySecretUtils.setLibraryLocked(true);
            }
            listener.host.showBiometricOrPassword(StringResourceIds.library_secret_regist_password_title);
        }
    }
}
