/*
 * Callback for a dialog in the secret-library lock flow. If the secret-book notice is unchecked
 * and the store link is on, it shows message dialog 14 with a SecretLockCallback chained to this
 * object, which does the locking later. Otherwise it locks right away: a toast only when the
 * library was not yet locked, then a SecretLibraryLockedEvent(true) and a LibraryRefreshEvent.
 * Cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.os.Bundle;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.MessageDialogFragment;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class SecretAuthCallback implements BaseDialogFragment.Callback {
    public final BookshelfSettingsMenu menu;

    public SecretAuthCallback(BookshelfSettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        // The notice needs both conditions. For example, with storeLink false the code goes
        // straight to locking, even if the notice was never checked.
        if (!AppSettings.isSecretBookInfoChecked() && AppConfig.storeLink) {
            Bundle args = new Bundle();
            MessageDialogFragment secretBookDialog = new MessageDialogFragment();
            secretBookDialog.showDialog(menu.getFragmentManagerInstance(), 14, args, new SecretLockCallback(this));
        } else {
            if (!LibrarySecretUtils.isLibraryLocked()) {
                Toast.makeText(menu.getPopupContext(),
                        StringResourceIds.library_secret_set_locked, Toast.LENGTH_SHORT).show();
                LibrarySecretUtils.setLibraryLocked(true);
            }

            // Both events are posted on this path even when the library was already locked.
            SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SecretLibraryLockedEvent(true));
            SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.LibraryRefreshEvent());
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {

    }
}
