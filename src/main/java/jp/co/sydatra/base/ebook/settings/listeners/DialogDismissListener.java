/*
 * Click handler that calls StoreSettingMenu.requestLogin for the held menu and then dismisses that
 * menu.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;

public class DialogDismissListener implements View.OnClickListener {
    public final StoreSettingMenu dialog;

    public DialogDismissListener(StoreSettingMenu dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StoreSettingMenu.requestLogin(dialog);
        dialog.dismiss();
    }
}
