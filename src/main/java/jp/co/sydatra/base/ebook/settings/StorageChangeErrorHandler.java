/*
 * Receives the result of a StorageChanger move and reports it through the owning
 * LibraryDestinationFragment: success refreshes the destination list, and each error kind shows
 * its own message dialog.
 */
package jp.co.sydatra.base.ebook.settings;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.util.StorageChanger;

public class StorageChangeErrorHandler implements StorageChanger.StorageMoveCallback {
    public final LibraryDestinationFragment owner;

    public StorageChangeErrorHandler(LibraryDestinationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(StorageChanger.StorageResult result) {
        // A result not named in this switch leads to no action at all.
        switch(result) {
            case SUCCESS:
                owner.refreshDestinationList();
                break;
            case ERROR_STORAGE_SIZE:
                owner.showErrorDialog(StringResourceIds.storage_change_error_nospace);
                break;
            case ERROR_IO:
                owner.showErrorDialog(StringResourceIds.storage_change_error_io);
                break;
            case ERROR_DATABASE:
                owner.showErrorDialog(StringResourceIds.storage_change_error_database);
                break;
            case ERROR_OTHER:
                owner.showErrorDialog(StringResourceIds.storage_change_error_other);
                break;
        }
    }
}
