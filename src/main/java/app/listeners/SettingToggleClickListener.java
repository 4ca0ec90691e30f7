/*
 * Makes the same update as the cancel listener on a button click: sync becomes inactive after a
 * registration request and active after a reminder.
 */
package app.listeners;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.EbookApplication;

public class SettingToggleClickListener implements DialogInterface.OnClickListener {
    public final MailResultRunnable owner;

    public SettingToggleClickListener(final MailResultRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EbookApplication.getInstance().setSyncActive(!owner.owner.isRegister);
    }
}
