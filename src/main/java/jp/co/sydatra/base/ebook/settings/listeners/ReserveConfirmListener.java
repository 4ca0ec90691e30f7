/*
 * Callback for the dialog that StoreSettingMenu shows when login info is missing.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.app.AlertDialog;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class ReserveConfirmListener implements BaseDialogFragment.Callback {
    public final StoreSettingMenu settingMenu;

    public ReserveConfirmListener(StoreSettingMenu settingMenu) {
        this.settingMenu = settingMenu;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment baseDialogFragment, int button) {
        if (button != AlertDialog.BUTTON_POSITIVE) {
            return;
        }
        // Only the positive button flags the activity to reload with login; other buttons and
        // cancelling do nothing.
        StoreSettingMenu.activityOf(settingMenu).setReloadWithLogin(true);
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment baseDialogFragment) {
    }
}
