/*
 * Starts a login on the login screen through LoginActivity.doLogin when the attached view is
 * clicked.
 */
package app.listeners;

import android.view.View;

import jp.co.sydeza.ebooks.view.LoginActivity;

public class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginActivity.doLogin(activity);
    }
}
