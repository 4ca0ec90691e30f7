/*
 * Login screen that picks a store from the cdjapan extra, sets up networking for it and sends the
 * typed credentials to LoginService with a response handler. Listeners built with this activity
 * reach it through the static wrappers, which forward to instance methods for progress, session
 * checks, dialogs and the password reminder. One progress dialog is created on first use and
 * reused on later attempts.
 */
package jp.co.sydeza.ebooks.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.LoginClickListener;
import app.listeners.LoginDialogCallback;
import app.listeners.LoginEditorActionListener;
import app.listeners.LoginOtherClickListener;
import app.listeners.LoginResponseHandler;

import jp.co.sydatra.base.ebook.ui.DeviceUnregisterDialog;
import jp.co.sydatra.base.ebook.ui.IndeterminateProgressDialogFragment;
import jp.co.sydatra.base.ebook.util.DeviceUtil;
import jp.co.sydatra.base.ebook.util.NetworkUtils;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydeza.ebooks.R;

public class LoginActivity extends AppCompatActivity {
    public IndeterminateProgressDialogFragment progressDialog;

    /**
     * Receives the choice made in the DeviceUnregisterDialog that checkSession opens.
     */
    public final DeviceUnregisterDialog.SelectionListener sessionListener = new LoginDialogCallback(this);


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 縦画面固定
        if (!DeviceUtil.isTablet()) {
            // Only phones are locked to portrait; tablets keep free rotation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 縦画面固定
        }

        setContentView(R.layout.login);

        ((EditText) findViewById(R.id.edittext_password)).setOnEditorActionListener(new LoginEditorActionListener(this));

        // The cdjapan extra picks both the branding and NetConfig.storeId. In each branch storeId
        // is set before initNet runs.
        if (getIntent().getBooleanExtra("cdjapan", false)) {
            ((TextView) findViewById(R.id.text_login)).setText(R.string.login_message_cdjapan);
            ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.logo_en);

            NetConfig.storeId = "cdjapan";
            NetUtility netUtility = new NetUtility();
            netUtility.initNet();
        } else {
            ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.logo);
            NetConfig.storeId = "sydeza";
            NetUtility netUtility = new NetUtility();
            netUtility.initNet();
        }

        findViewById(R.id.button_login).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.button_forgotten_password).setOnClickListener(new LoginOtherClickListener(this));
    }

    public static void doLogin(final LoginActivity activity) {
        activity.attemptLogin();
    }

    public final void attemptLogin() {
        // Progress is shown before the network check, so the no-network path must dismiss it
        // before showing its error.
        showProgress();

        final String username = ((EditText) findViewById(R.id.edittext_account)).getText().toString();
        final String password = ((EditText) findViewById(R.id.edittext_password)).getText().toString();

        // With no network the request is never sent.
        if (!NetworkUtils.hasNetworkCapability()) {
            dismissProgress();
            new AlertDialog.Builder(this).setTitle(R.string.error).setMessage(getString(R.string.error_network))
                    .setPositiveButton("OK", null).show();

            return;
        }

        final LoginService s = new LoginService();
        // Fields are sent exactly as typed, with no local check for empty input.
        s.loginHyBook(username, password, new LoginResponseHandler(this));
    }

    // パスワードリマインダを開く
    public static void openAgreement(final LoginActivity activity) {
        activity.openAgreement();
    }

    public final void openAgreement() {
        final Intent intent = new Intent(this, HyBookAgreementActivity.class);
        // reminder set to true makes HyBookAgreementActivity show the reminder form and its title.
        intent.putExtra("reminder", true);
        startActivity(intent);
    }

    public final void showProgress() {
        // Built once, then shown again with the same tag on later attempts.
        if (progressDialog == null) {
            progressDialog = IndeterminateProgressDialogFragment.newInstance((String) null, getString(R.string.process_user_login));
            progressDialog.setCancelable(false);
        }
        progressDialog.show(getSupportFragmentManager(), "login");
    }

    public static void dismissProgress(final LoginActivity activity) {
        activity.dismissProgress();
    }

    public final void dismissProgress() {
        // Does nothing when showProgress has never run.
        if ((progressDialog != null) && progressDialog.getShowsDialog()) {
            progressDialog.dismiss();
        }
    }

    public static void checkSession(final LoginActivity activity) {
        activity.checkSession();
    }

    public final void checkSession() {
        // A new dialog is made on each call, and its result goes to sessionListener.
        DeviceUnregisterDialog dialog = new DeviceUnregisterDialog(this);
        dialog.setListener(sessionListener);
        dialog.loadMachines();
    }

    public static void showCancelableDialogFor(final LoginActivity activity, final String message, final DialogInterface.OnClickListener clickListener, final boolean cancelable) {
        activity.showCancelableDialog(message, clickListener, cancelable);
    }

    public final void showCancelableDialog(final String message, final DialogInterface.OnClickListener clickListener, final boolean cancelable) {
        // Message dialogs use R.string.ok, while the no-network dialog uses a literal OK.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok, clickListener).setCancelable(cancelable).create().show();
    }

    public static void showMessageFor(final LoginActivity activity, final String message) {
        activity.showMessage(message);
    }

    public final void showMessage(final String message) {
        // With a null listener the OK button just closes the dialog.
        showMessageWithListener(message, null);
    }

    public final void showMessageWithListener(final String message, final DialogInterface.OnClickListener listener) {
        showCancelableDialog(message, listener, true);
    }
}
