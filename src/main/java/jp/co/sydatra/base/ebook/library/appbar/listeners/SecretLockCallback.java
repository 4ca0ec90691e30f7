/*
 * Callback for the notice dialog opened by SecretAuthCallback. Choosing an item and cancelling do
 * the same thing: they lock the library. If it is not yet locked, a toast is shown using the popup
 * context of the menu held by authCallback, and the lock flag is set. Then a
 * SecretLibraryLockedEvent(true) and a LibraryRefreshEvent are posted on the shared executor.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class SecretLockCallback implements BaseDialogFragment.Callback {
    public final SecretAuthCallback authCallback;

    public SecretLockCallback(SecretAuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        // The toast appears only when the state changes from unlocked to locked. The two events
        // below are posted either way.
        if (!LibrarySecretUtils.isLibraryLocked()) {
            Toast.makeText(authCallback.menu.getPopupContext(),
                    StringResourceIds.library_secret_set_locked, Toast.LENGTH_SHORT).show();
            LibrarySecretUtils.setLibraryLocked(true);
        }

        SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SecretLibraryLockedEvent(true));
        SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.LibraryRefreshEvent());
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        // Cancelling the notice runs the same steps, so the library ends up locked either way.
        if (!LibrarySecretUtils.isLibraryLocked()) {
            Toast.makeText(authCallback.menu.getPopupContext(),
                    StringResourceIds.library_secret_set_locked, Toast.LENGTH_SHORT).show();
            LibrarySecretUtils.setLibraryLocked(true);
        }

        SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SecretLibraryLockedEvent(true));
        SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.LibraryRefreshEvent());
    }
}
