/*
 * Retries the login flow from a failure dialog: a click re-checks the session on the activity held
 * by the LoginResponseHandler that created this listener.
 */
package app.listeners;

import android.content.DialogInterface;

import jp.co.sydeza.ebooks.view.LoginActivity;

public class LoginRetryListener implements DialogInterface.OnClickListener {
    public final LoginResponseHandler parent;

    public LoginRetryListener(final LoginResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginActivity.checkSession(parent.activity);
    }

}
