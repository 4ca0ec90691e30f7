/*
 * Confirm handler for a dialog that contains a checkbox. On any button result, the checkbox state
 * is stored as the wallpaper-sync caution setting and a SyncRequiredEvent is posted.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.widget.CheckBox;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class SecretCheckboxConfirmListener implements BaseDialogFragment.Callback {
    public final BookshelfSettingsMenu host;

    public SecretCheckboxConfirmListener(BookshelfSettingsMenu host) {
        this.host = host;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int result) {
        // The setting is saved before the sync event is posted. The lookup assumes the dialog
        // layout contains dialog_checkbox.
        AppSettings.setWallpaperSyncCaution(((CheckBox) dialog.getDialog().findViewById(ViewIds.dialog_checkbox)).isChecked());
        SharedExecutorHolder.getSharedExecutor().post(new BookshelfSettingsMenu.SyncRequiredEvent());
    }

    /**
     * Cancelling neither saves the checkbox nor starts a sync.
     */
    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
