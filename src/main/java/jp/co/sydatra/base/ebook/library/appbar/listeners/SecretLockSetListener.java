/*
 * Both outcomes of the dialog run the same three steps in order: post SecretLibraryLockedEvent
 * with true, post LibraryRefreshEvent, then show a short locked toast. As a result, a lock event
 * is posted whether the user confirms or dismisses.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class SecretLockSetListener implements BaseDialogFragment.Callback {
    public final BookshelfSettingsMenu host;

    public SecretLockSetListener(BookshelfSettingsMenu host) {
        this.host = host;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int result) {
        SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SecretLibraryLockedEvent(true));
        SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.LibraryRefreshEvent());
        Toast.makeText(host.getPopupContext(), StringResourceIds.library_secret_set_locked, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SecretLibraryLockedEvent(true));
        SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.LibraryRefreshEvent());
        Toast.makeText(host.getPopupContext(), StringResourceIds.library_secret_set_locked, Toast.LENGTH_SHORT).show();
    }
}
