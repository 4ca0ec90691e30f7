package jp.co.sydatra.base.ebook.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.util2.AppSettings;
import jp.co.sydatra.base.ebook.util2.LockedSharedPreferences;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydeza.ebooks.R;
import jp.co.sydeza.ebooks.view.HyBookAgreementActivity;
import jp.co.sydeza.ebooks.view.LoginActivity;
import jp.co.sydeza.ebooks.view.SendMailActivity;
import jp.co.sydeza.ebooks.view.RootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** S5, S6 (log in from the root screen), S11, S12 (member mails) as a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void account() throws Exception {
        online();
        File root = host.net.ContentServer.get().root;
        Files.write(new File(root, "accounts.tsv").toPath(), "reader@example.com\tsecret\tM1001\n".getBytes("UTF-8"));
    }

    /** The device is on a network with validated internet access. */
    static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    RootActivity root;

    /** The message of the alert that shows, once one with a message shows. */
    static String alertMessage() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).length() > 0);
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** The root screen, its buttons shown, and the login screen that one of its buttons opens. */
    LoginActivity openLogin(int button) throws Exception {
        root = Robolectric.buildActivity(RootActivity.class).setup().get();
        waitFor(() -> root.findViewById(R.id.layout_buttons).getVisibility() == View.VISIBLE);
        root.findViewById(button).performClick();
        Intent next = shadowOf(root).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    static void typeAndLogin(LoginActivity login, String mail, String password) throws Exception {
        ((EditText) login.findViewById(R.id.edittext_account)).setText(mail);
        ((EditText) login.findViewById(R.id.edittext_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
    }

    static String storeIdOf(String member) {
        LockedSharedPreferences prefs = EbookApplication.createServerConfig(EbookApplication.getAppContext());
        String id = prefs.getString("storeId_" + member, "");
        prefs.releaseLock();
        return id;
    }

    @Test
    public void knownAccountLogsInAndTheLibraryOpens() throws Exception {
        LoginActivity login = openLogin(R.id.button_login);
        typeAndLogin(login, "reader@example.com", "secret");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("M1001", AppSettings.loadCredentials().get("memberId"));
        assertEquals("sydeza", storeIdOf("M1001"));

        shadowOf(root).receiveResult(shadowOf(root).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        root.onResume();
        Intent next = shadowOf(root).getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void overseasLoginKeepsTheOverseasStore() throws Exception {
        LoginActivity login = openLogin(R.id.button_login_cdjapan);
        typeAndLogin(login, "M1001", "secret");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("cdjapan", storeIdOf("M1001"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity login = openLogin(R.id.button_login);
        typeAndLogin(login, "reader@example.com", "wrong");
        assertEquals("Unknown account or wrong password", alertMessage());
        assertFalse(login.isFinishing());
        assertTrue(AppSettings.loadCredentials().get("memberId") == null || AppSettings.loadCredentials().get("memberId").isEmpty());
    }

    /** S11: the login screen's "forgotten password" leads to the reminder form, which sends the mail. */
    @Test
    public void passwordReminderIsSent() throws Exception {
        LoginActivity login = openLogin(R.id.button_login);
        login.findViewById(R.id.button_forgotten_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        HyBookAgreementActivity agreement = Robolectric.buildActivity(HyBookAgreementActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat form = (PreferenceFragmentCompat) agreement.getSupportFragmentManager().findFragmentById(R.id.content);
        Preference agree = form.findPreference("agree");
        agree.getOnPreferenceClickListener().onPreferenceClick(agree);
        next = shadowOf(agreement).getNextStartedActivity();
        assertEquals(SendMailActivity.class.getName(), next.getComponent().getClassName());

        SendMailActivity mail = Robolectric.buildActivity(SendMailActivity.class, next).setup().get();
        ((EditText) mail.findViewById(R.id.editTextMail)).setText("reader@example.com");
        mail.findViewById(R.id.buttonSend).performClick();
        assertEquals(mail.getString(R.string.preference_reminder_complete), alertMessage());
    }

    /** S12: a registration request (the form opened with request_register) is refused by the sign-in stand-in. */
    @Test
    public void registrationRequestShowsTheServerAnswer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendMailActivity.class).putExtra("request_register", true);
        SendMailActivity mail = Robolectric.buildActivity(SendMailActivity.class, intent).setup().get();
        ((EditText) mail.findViewById(R.id.editTextMail)).setText("new@example.com");
        mail.findViewById(R.id.buttonSend).performClick();
        assertEquals("Registration is not available", alertMessage());
    }
}
