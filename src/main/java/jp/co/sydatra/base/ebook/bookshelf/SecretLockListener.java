/*
 * Runs after a sync result and ignores both arguments. If the secret-bookshelf feature is on,
 * credentials exist and shelf ids were given, it may lock the secret library. It then checks
 * whether the shelf shown in the main frame still exists in the bookshelf manager and reopens the
 * screen to match. Only a LibraryBaseFragment with loaded data is handled.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.Toast;

import java.util.EventObject;

import androidx.fragment.app.Fragment;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

/**
 * シークレット本棚を使用する場合のハンドリング。<br>
 * 同期後、必要であればシークレット本棚をロックし、表示中の本棚を開き直す。
 */
public class SecretLockListener implements ResultListener<Object> {

    public final int[] ids;
    public final LibrarySyncReceiver holder;

    public SecretLockListener(LibrarySyncReceiver librarySyncReceiver, int[] shelfIds) {
        holder = librarySyncReceiver;
        ids = shelfIds;
    }

    @Override
    public void onResult(Object result, EventObject event) {
        // Locking is considered only when shelf ids were passed. The debug line is logged in that
        // case even when no lock happens.
        final boolean secretEnabled = AppConfig.secretBookshelf && AppSettings.hasCredentials();
        if (secretEnabled && ids != null) {
            // Locks only an unlocked library that has a password, and only while the drawer is
            // open; it then shows a toast, posts SecretLibraryLockedEvent(true) and closes the
            // drawer.
            if (!LibrarySecretUtils.isLibraryLocked() && LibrarySecretUtils.hasSecretPassword() && LibraryActivity.accessDrawerOpen(holder.activity)) {
                LibrarySecretUtils.setLibraryLocked(true);
                Toast.makeText(holder.activity.getApplicationContext(), StringResourceIds.library_secret_set_locked, Toast.LENGTH_SHORT)
                        .show();
                SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SecretLibraryLockedEvent(true));
                LibraryActivity.accessSetDrawerOpen(holder.activity, false);
            }
            HyBookLogger.logDebug(LibraryActivity.class, "Secret bookshelf is locked by sync.");
        }

        Fragment layer = holder.activity.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);

        if (layer instanceof LibraryBaseFragment) {
            final LibraryBaseFragment baseFragment = (LibraryBaseFragment) layer;
            final BookShelfModel data = baseFragment.getLibraryData();
            if (data == null) {

                return;
            }
            final int id = data.getBookShelfId();
            final Object nullCheck;
            if (data.isSmart()) {
                nullCheck = LibraryActivity.accessBookShelfManager(holder.activity).getSmartBookShelfById(id);
            } else {
                nullCheck = LibraryActivity.accessBookShelfManager(holder.activity).getNormalBookShelfById(id);
            }
            // A null lookup means the manager has no shelf with this id of the matching kind,
            // smart or normal, so openBookShelf is called with null.
            boolean selectorOpen = nullCheck == null;

            if (selectorOpen) {
                LibraryActivity.accessOpenBookShelf(holder.activity, null);
            } else if (data.isSmart()) {
                LibraryActivity.accessOpenDefaultBookShelf(holder.activity, null);
            } else if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] == id) {
                        if (data.isSorted()) {
                            LibraryActivity.accessOpenCurrentBookShelf(holder.activity, null, true);
                        } else {
                            LibraryActivity.accessOpenDefaultBookShelf(holder.activity, null);
                        }
                        break;
                    }
                }
            }
        }
    }
}
