/*
 * Callback for the password dialog opened from the store settings menu. On the positive button it
 * compares the typed text with the saved password, then either opens the member page or shows an
 * incorrect-password dialog.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.app.AlertDialog;
import android.widget.EditText;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.store.list.StoreDialogFragment;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.ResourceUtils;

public class PasswordDialogListener implements BaseDialogFragment.Callback {
    public final StoreSettingMenu settingMenu;

    public PasswordDialogListener(StoreSettingMenu settingMenu) {
        this.settingMenu = settingMenu;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialogFragment, int which) {
        // Only the positive button goes on; every other button value ends here.
        if (which != AlertDialog.BUTTON_POSITIVE) {
            return;
        }
        // The saved credentials must contain a "password" entry, because equals is called on it.
        String pass = AppSettings.loadCredentials().get("password");
        EditText editText = (EditText) dialogFragment.getDialog().findViewById(ViewIds.dialog_edittext_pass);
        if (pass.equals(editText.getText().toString())) {
            // The activity's useStaging flag chooses between the staging and the production member
            // page.
            if (StoreSettingMenu.activityOf(settingMenu).useStaging) {
                StoreSettingMenu.activityOf(settingMenu).openUrl("http://stg-ebooks.bookstore.example/store/member/index.php");
            } else {
                StoreSettingMenu.activityOf(settingMenu).openUrl("https://ebooks.bookstore.example/store/member/index.php");
            }
        } else {
            StoreDialogFragment dialogFragment1 = new StoreDialogFragment();
            dialogFragment1.setMessage(ResourceUtils.getResources2().getString(StringResourceIds.network_password_incorrect));
            // Dialog kind 10 shows the incorrect-password message, and its callback is
            // RetryPasswordListener.
            dialogFragment1.showDialog(StoreSettingMenu.activityOf(settingMenu).getSupportFragmentManager(), 10, null, new RetryPasswordListener(this));
        }

    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialogFragment) {
    }
}
