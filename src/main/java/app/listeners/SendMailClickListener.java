/*
 * Sends the address typed on the mail screen as either a registration or a reminder request, as
 * fixed by isRegister at construction.
 */
package app.listeners;

import android.view.View;

import jp.co.sydeza.ebooks.view.SendMailActivity;

public class SendMailClickListener implements View.OnClickListener {
    public final SendMailActivity activity;
    public final boolean isRegister;

    public SendMailClickListener(final SendMailActivity activity,
            final boolean isRegister) {
        this.activity = activity;
        this.isRegister = isRegister;
    }

    @Override
    public void onClick(View v) {
        // A missing mail field yields an empty address instead of an exception; the field is
        // looked up twice.
        final String mailAddress = (SendMailActivity.getMailField(activity) != null) ? SendMailActivity.getMailField(activity).getText().toString() : "";
        SendMailActivity.callSendMail(activity, mailAddress, isRegister);
    }
}
