/*
 * Opens the agreement screen from the login screen through LoginActivity.openAgreement when the
 * attached view is clicked.
 */
package app.listeners;

import android.view.View;

import jp.co.sydeza.ebooks.view.LoginActivity;

public class LoginOtherClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginOtherClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginActivity.openAgreement(activity);
    }

}
