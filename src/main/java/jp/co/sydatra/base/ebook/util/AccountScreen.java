/*
 * Holds a start screen's login state and runs each login through a new LoginController whose
 * listener is a ProgressListener built on this screen. login records memberId and bookId before it
 * starts, so retryLogin can repeat the same request. The static accessors give the activity,
 * progress view, callback and message to code that holds only the screen object. showErrorDialog
 * shows a dialog that back cannot close, with one OK button that runs the given listener.
 */
package jp.co.sydatra.base.ebook.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.account.LoginController;

/**
 * Runs the login of a start screen (root or launcher) with its progress view, and reports the
 * outcome to the screen's callback through ProgressListener.
 */
public class AccountScreen {

    public interface AccountCallback {
        void onResult(boolean success, String message);

        void onError(int errorCode, String errMessage);

        void onFailure(int failureCode, String errMessage);

        void onCancel();

        void onRetry();
    }

    public final Activity activity;
    public final AccountCallback callback;
    public View progressView;
    public String message;
    public String memberId;
    public String bookId;

    public AccountScreen(Activity activity, AccountCallback callback, View progressView) {
        this.activity = activity;
        // A null callback is replaced by an EmptyListener, so callback is never null after
        // construction.
        this.callback = callback == null ? new EmptyListener() : callback;
        this.progressView = progressView;
    }

    /**
     * Checks the account of memberId and registers bookId from the cloud.
     */
    public void login(String memberId, String bookId) {
        // These are stored first so that retryLogin repeats this login with the same ids.
        this.memberId = memberId;
        this.bookId = bookId;
        LoginController controller = new LoginController();
        // Each call makes a new controller and listener, and the listener holds this screen.
        controller.setListener(new ProgressListener(this));
        controller.login(memberId, bookId);
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    public static Context contextOf(AccountScreen screen) {
        return screen.activity;
    }

    public static View getProgressView(AccountScreen screen) {
        return screen.progressView;
    }

    public static void setProgressView(AccountScreen screen, View view) {
        screen.progressView = view;
    }

    public static AccountCallback getCallback(AccountScreen screen) {
        return screen.callback;
    }

    public static String getMessage(AccountScreen screen) {
        return screen.message;
    }

    public static void retryLogin(AccountScreen screen) {
        screen.login(screen.memberId, screen.bookId);
    }

    public static void finishScreen(AccountScreen screen) {
        screen.activity.finish();
    }

    /**
     * The OK button dismisses the dialog and also runs retry, which may be null.
     */
    public static void showErrorDialog(AccountScreen screen, String message, DialogInterface.OnClickListener retry) {
        new androidx.appcompat.app.AlertDialog.Builder(screen.activity)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(screen.getString(StringResourceIds.ok), retry)
                .create().show();
    }
}
