/*
 * Sends a mail-related member request and hands the outcome back through a Handler. Depending on
 * isRegister, it calls registerRequest or remind with the address and picks the matching
 * completion message. It then posts a MailResultRunnable carrying this object, the result and that
 * message id. The progress dialog is kept here so that result step can dismiss it.
 */
package app.listeners;

import android.os.Handler;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.store.MemberService;
import jp.co.sydatra.base.ebook.ui.IndeterminateProgressDialogFragment;
import jp.co.sydeza.ebooks.R;
import jp.co.sydeza.ebooks.view.SendMailActivity;

public class MailRequestRunnable implements Runnable {
    public final SendMailActivity activity;
    public final boolean isRegister;
    public final String mailAddress;
    public final Handler handler;
    public final IndeterminateProgressDialogFragment callback;

    public MailRequestRunnable(final SendMailActivity activity,
            final boolean isRegister, final String mailAddress,
            final Handler handler, final IndeterminateProgressDialogFragment callback) {
        this.activity = activity;
        this.isRegister = isRegister;
        this.mailAddress = mailAddress;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        final MemberService service = new MemberService();
        NetResult result = null;
        int messageId;
        if (isRegister) {
            result = service.registerRequest(mailAddress);
            messageId = R.string.preference_register_request_complete;
        }
        else {
            result = service.remind(mailAddress);
            messageId = R.string.preference_reminder_complete;
        }
        // Posting means the dialogs are built on the handler's thread, whatever thread run was
        // called on.
        handler.post(new MailResultRunnable(this, result, messageId));
    }

}
