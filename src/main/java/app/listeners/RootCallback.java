/*
 * Routes the account screen's outcome on the root screen: a result goes on to the library check,
 * errors and failures show a message, and retry and cancel do nothing.
 */
package app.listeners;

import jp.co.sydatra.base.ebook.util.AccountScreen;
import jp.co.sydeza.ebooks.R;
import jp.co.sydeza.ebooks.view.RootActivity;

public class RootCallback implements AccountScreen.AccountCallback {
    public final RootActivity activity;

    public RootCallback(final RootActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the login-failure text with the code after a space; the message argument is not shown.
     */
    @Override
    public void onError(final int code, final String message) {
        // session error
        RootActivity.callShowMessage(activity, activity.getString(R.string.oem_login_false) + " " + code);
    }

    @Override
    public void onFailure(final int code, final String message) {
        // login error
        RootActivity.callShowMessage(activity, message);
    }

    /**
     * The success flag is not read, so any result proceeds to the library check.
     */
    @Override
    public void onResult(boolean success, String message) {
        // session success
        RootActivity.callCheckAndOpenLibrary(activity);
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onCancel() {
    }
}
