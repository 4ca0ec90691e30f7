/*
 * Runs the storage move once the user answers a destination confirmation dialog. Any button
 * selection first checks for an active sync and shows an error if one runs; otherwise it stops the
 * app state, validates a non-default destination path and hands the move from the current storage
 * path to StorageChanger together with the owner's storageListener. Cancelling the dialog does
 * nothing.
 */
package jp.co.sydatra.base.ebook.settings;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.StorageChanger;
import jp.co.sydatra.base.ebook.util.StoragePaths;

public class SecretLockFlowCallback implements BaseDialogFragment.Callback {
    public final LibraryDestinationFragment owner;
    public final LibraryDestinationFragment.Destination callback;

    public SecretLockFlowCallback(LibraryDestinationFragment owner, LibraryDestinationFragment.Destination callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int whichButton) {
        if (EbookApplication.getInstance().isSyncActive()) {
            owner.showErrorDialog(StringResourceIds.storage_change_error_syncronizing);
        } else {
            EbookApplication.getAppState().stop();
            // The default storage skips the path check; any other destination must pass
            // StoragePaths.isStoragePathValid, or the mkdirs error is shown and no move starts.
            if (!callback.defaultStorage) {
                if(!StoragePaths.isStoragePathValid(callback.path)) {
                    owner.showErrorDialog(StringResourceIds.storage_change_error_mkdirs);
                    return;
                }
            }
            new StorageChanger().changeStorage(owner.getActivity(), StoragePaths.getStoragePath(),
                    callback.path, !callback.defaultStorage, owner.storageListener);
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
