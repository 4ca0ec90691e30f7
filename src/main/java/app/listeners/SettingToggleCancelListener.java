/*
 * When the success dialog of a mail request is cancelled, sets sync active to the opposite of
 * isRegister: off after a registration, on after a reminder.
 */
package app.listeners;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.EbookApplication;

public class SettingToggleCancelListener implements DialogInterface.OnCancelListener {
    public final MailResultRunnable owner;

    public SettingToggleCancelListener(final MailResultRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        EbookApplication.getInstance().setSyncActive(!owner.owner.isRegister);
    }
}
