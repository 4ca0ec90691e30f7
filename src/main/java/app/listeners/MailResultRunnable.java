/*
 * Shows the outcome of a mail request. On success it marks the activity result OK and shows a
 * titled message; closing that message by OK or by cancel updates the sync setting through the
 * toggle listeners. On failure it shows the server's message in an error alert. Either way the
 * progress dialog is dismissed last.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydeza.ebooks.R;

public class MailResultRunnable implements Runnable {
    public final MailRequestRunnable owner;
    public final NetResult result;
    public final int messageId;

    public MailResultRunnable(final MailRequestRunnable owner,
            final NetResult result, final int messageId) {
        this.owner = owner;
        this.result = result;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        if (result.isbResult()) {
            owner.activity.setResult(Activity.RESULT_OK);
            new AlertDialog.Builder(owner.activity)
                .setTitle(owner.activity.getString(R.string.app_fullname))
                .setMessage(messageId)
                .setOnCancelListener(new SettingToggleCancelListener(this))
                .setPositiveButton(R.string.ok, new SettingToggleClickListener(this))
                .show();
        }
        else {
            // This alert has no listeners, so a failed request leaves the sync setting unchanged.
            new AlertDialog.Builder(owner.activity)
                .setTitle(R.string.error)
                .setMessage(result.getMessage())
                .setPositiveButton(R.string.ok, null)
                .show();
        }
        owner.callback.dismiss();
    }

}
