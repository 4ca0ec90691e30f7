/*
 * Reacts to the account screen's outcome for the launcher. A result opens the library and closes
 * the launcher. A failure shows a message with the numeric code and leaves the launcher open.
 * Error, cancel and retry just close it.
 */
package app.listeners;

import android.content.Intent;

import jp.co.sydatra.base.ebook.util.AccountScreen;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydeza.ebooks.R;
import jp.co.sydeza.ebooks.view.LauncherActivity;

public class LauncherCallback implements AccountScreen.AccountCallback {
    public final LauncherActivity activity;

    public LauncherCallback(final LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final int code, final String message) {
        // finish launcher
        activity.finish();
    }

    /**
     * The code is appended after a space; code 3, for example, gives the login-failure text
     * followed by " 3". The message argument is not shown.
     */
    @Override
    public void onFailure(final int code, final String message) {
        // session failed
        LauncherActivity.showMessage(activity, activity.getString(R.string.oem_login_false) + " " + code);
    }

    /**
     * Neither the success flag nor the message is read, so any result opens the library.
     */
    @Override
    public void onResult(boolean success, String message) {
        // go to LibraryActivity
        final Intent intent = new Intent(activity, LibraryActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onCancel() {
        // finish launcher
        activity.finish();
    }

    @Override
    public void onRetry() {
        // finish launcher
        activity.finish();
    }

}
