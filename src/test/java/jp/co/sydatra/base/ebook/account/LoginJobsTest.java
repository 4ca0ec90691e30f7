package jp.co.sydatra.base.ebook.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.view.DialogActivity;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LockedSharedPreferences;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.library.appbar.BrowseAppBarFragment;
import jp.co.sydeza.ebooks.R;
import jp.co.sydeza.ebooks.view.HyBookAgreementActivity;
import jp.co.sydeza.ebooks.view.LauncherActivity;
import jp.co.sydeza.ebooks.view.LoginActivity;
import jp.co.sydeza.ebooks.view.SendMailActivity;
import jp.co.sydeza.ebooks.view.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Log in from the root screen, the device limit, logged out by the server, automatic login, sign in from a web page, the reminder mail, register on the web, app controls and sync, as a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void account() throws Exception {
        storeLink = AppConfig.storeLink;
        online();
        accounts("reader@example.com\tsecret\tM1001");
    }

    /** What a login left behind (its broadcasts, the session, the static account) ends with the test. */
    @After
    public void logOut() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        if (rootScreen != null) rootScreen.pause().stop().destroy();
        if (AppSettings.hasCredentials()) new LoginService().logout((AccountListener) null);
        shadowOf(Looper.getMainLooper()).idle();
        new LoginService().logout("");
        LoginInfo.clearCredentials();
        new File(host.net.ContentServer.get().root, "accounts.tsv").delete();
        new File(host.net.ContentServer.get().root, "assertions.tsv").delete();
        AppConfig.storeLink = storeLink; // a logout sets the process-wide store link
        settle();
    }

    boolean storeLink;

    public static void accounts(String line) throws Exception {
        Files.write(new File(host.net.ContentServer.get().root, "accounts.tsv").toPath(), (line + "\n").getBytes("UTF-8"));
    }

    /** A member who bought the catalogue's books (catalogue.tsv rows) starts the app: the start signs in again and syncs them. */
    public static ActivityController<RootActivity> memberStarts(String catalogue) throws Exception {
        Files.write(new File(host.net.ContentServer.get().root, "catalogue.tsv").toPath(), catalogue.getBytes("UTF-8"));
        new LoginService().loginHyBook("reader@example.com", "secret", null);
        new LoginService().logout("");
        return Robolectric.buildActivity(RootActivity.class).setup();
    }

    /** The member's session and the server's tables of members and books end with the test. */
    public static void memberLeaves() throws InterruptedException {
        settle();
        new LoginService().logout("");
        LoginInfo.clearCredentials();
        new File(host.net.ContentServer.get().root, "catalogue.tsv").delete();
        new File(host.net.ContentServer.get().root, "accounts.tsv").delete();
    }

    /** The device is on a network with validated internet access. */
    public static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * The app's background tasks (a sync, a login, a screen's loading) have ended, the main looper
     * turning meanwhile as their results and the services they bind come through it, so that none
     * runs on into the next test and reads the preferences while Robolectric sets up its app.
     */
    public static void settle() throws InterruptedException {
        for (int quiet = 0, i = 0; quiet < 2 && i < 800; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            boolean running = Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                    .anyMatch(frame -> frame.getMethodName().equals("doInBackground"));
            quiet = running ? 0 : quiet + 1;
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    ActivityController<RootActivity> rootScreen;
    ActivityController<LoginActivity> loginScreen;
    RootActivity root;

    /** The message of the dialog that shows, once one with a message shows. */
    static String alertMessage() throws InterruptedException {
        waitFor(() -> messageDialog() != null);
        return messageOf(messageDialog());
    }

    /** The last shown dialog that has a message (another may show over it). */
    public static Dialog messageDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && messageOf(shown.get(i)).length() > 0) return shown.get(i);
        }
        return null;
    }

    /** Whether a dialog showing this message is up, whatever shows over it. */
    static boolean messageShown(String message) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing() && message.equals(messageOf(dialog)));
    }

    public static String messageOf(Dialog dialog) {
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? "" : String.valueOf(message.getText());
    }

    /** The positive button of the dialog that shows. */
    static Button positive() {
        return (Button) ShadowDialog.getLatestDialog().findViewById(android.R.id.button1);
    }

    /** The root screen, its buttons shown, and the login screen that one of its buttons opens. */
    LoginActivity openLogin(int button) throws Exception {
        rootScreen = Robolectric.buildActivity(RootActivity.class).setup();
        root = rootScreen.get();
        waitFor(() -> root.findViewById(R.id.layout_buttons).getVisibility() == View.VISIBLE);
        root.findViewById(button).performClick();
        Intent next = shadowOf(root).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        loginScreen = Robolectric.buildActivity(LoginActivity.class, next).setup();
        return loginScreen.get();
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

    /** A member who logged in on the login screen on an earlier run starts the app. */
    void startLoggedIn() throws Exception {
        logInOnTheScreen();
        startAgain();
    }

    void logInOnTheScreen() throws Exception {
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        LoginActivity login = openLogin(R.id.button_login);
        typeAndLogin(login, "reader@example.com", "secret");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /** The app ends (its session and the time of its last sync request with it; the stored credentials stay) and starts again. */
    void startAgain() throws Exception {
        loginScreen.pause().stop().destroy();
        rootScreen.pause().stop().destroy();
        new LoginService().logout("");
        LoginInfo.clearCredentials();
        EbookApplication.setStartTime(EbookApplication.getInstance(), 0);
        startedByRoot.clear();
        rootScreen = Robolectric.buildActivity(RootActivity.class).setup();
        root = rootScreen.get();
    }

    final java.util.List<Intent> startedByRoot = new java.util.ArrayList<>();

    /** The activity of that class that the root screen starts (or started). */
    Intent started(Class<?> type) throws InterruptedException {
        java.util.function.Supplier<Intent> find = () -> {
            for (Intent i; (i = shadowOf(root).getNextStartedActivity()) != null; ) startedByRoot.add(i);
            return startedByRoot.stream().filter(i -> i.getComponent().getClassName().equals(type.getName())).findFirst().orElse(null);
        };
        waitFor(() -> find.get() != null);
        assertNotNull(type.getName(), find.get());
        return find.get();
    }

    /** At the next start the stored credentials open the library, and the member is signed in again on its own. */
    @Test
    public void storedCredentialsLogInAutomatically() throws Exception {
        startLoggedIn();
        Robolectric.buildActivity(LibraryActivity.class, started(LibraryActivity.class)).setup();
        waitFor(() -> "M1001".equals(new LoginService().getMemberId()));
        assertEquals("M1001", new LoginService().getMemberId());
    }

    /** A message of the server's app controls shows when an answer brings a new control key. */
    @Test
    public void appControlMessageShows() throws Exception {
        try {
            logInOnTheScreen();
            Files.write(new File(host.net.ContentServer.get().root, "appcontrol.tsv").toPath(), "1\tMaintenance tonight\tall\n".getBytes("UTF-8"));
            startAgain();
            Robolectric.buildActivity(LibraryActivity.class, started(LibraryActivity.class)).setup();
            assertEquals("Maintenance tonight", started(DialogActivity.class).getStringExtra("dialog_message"));
        } finally {
            new File(host.net.ContentServer.get().root, "appcontrol.tsv").delete();
        }
    }

    /** The app coming to the foreground asks for a sync, which brings the member's books. */
    @Test
    public void comingToTheForegroundSyncs() throws Exception {
        try {
            logInOnTheScreen();
            Files.write(catalogue().toPath(), "P901\tI901\tForeground Book\tAn Author\t\t\t\n".getBytes("UTF-8"));
            startAgain();
            waitFor(() -> NativeMethod4Common.instance.getBookIdByProductId("P901") > 0);
            assertTrue(NativeMethod4Common.instance.getBookIdByProductId("P901") > 0);
        } finally {
            catalogue().delete();
        }
    }

    static File catalogue() {
        return new File(host.net.ContentServer.get().root, "catalogue.tsv");
    }

    /** The library's sync button brings the member's books of the server into the library. */
    @Test
    public void syncButtonBringsTheMembersBooks() throws Exception {
        try {
            startLoggedIn();
            LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class, started(LibraryActivity.class)).setup().get();
            waitFor(() -> "M1001".equals(new LoginService().getMemberId()));
            Files.write(catalogue().toPath(), "P900\tI900\tSynced Book\tAn Author\t\t\t\n".getBytes("UTF-8"));
            library.findViewById(ViewIds.library_button_sync_dl).performClick();
            waitFor(() -> NativeMethod4Common.instance.getBookIdByProductId("P900") > 0);
            assertTrue(NativeMethod4Common.instance.getBookIdByProductId("P900") > 0);
        } finally {
            catalogue().delete();
        }
    }

    /** A sign-in link of a web page, opened as a browser opens it: the launcher hands it to the root screen. */
    void openSignInLink(String code) throws Exception {
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("hybooknw://login?assertionCode=" + code))).setup().get();
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        rootScreen = Robolectric.buildActivity(RootActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        root = rootScreen.get();
    }

    /** A code issued to this machine signs its member in, and the library opens. */
    @Test
    public void signInLinkWithAnIssuedCodeOpensTheMembersLibrary() throws Exception {
        Files.write(new File(host.net.ContentServer.get().root, "assertions.tsv").toPath(), "a55e27\treader@example.com\n".getBytes("UTF-8"));
        openSignInLink("a55e27");
        started(LibraryActivity.class);
        assertEquals("M1001", AppSettings.loadCredentials().get("memberId"));
    }

    /** Any other code shows the sign-in error with the server's code (the fresh login that follows shows its own after it). */
    @Test
    public void signInLinkWithAnUnknownCodeShowsTheErrorWithItsCode() throws Exception {
        openSignInLink("unknown");
        String error = root.getString(R.string.oem_login_false) + " " + host.net.ShadowLoginService.BAD_CREDENTIALS;
        waitFor(() -> messageShown(error));
        assertTrue(messageShown(error));
        assertFalse(AppSettings.hasCredentials());
    }

    /** At the device limit, the login screen offers to unregister another device, and then logs in. */
    @Test
    public void anotherDeviceIsUnregisteredAtTheLimit() throws Exception {
        accounts("reader@example.com\tsecret\tM1001\tOld Phone");
        LoginActivity login = openLogin(R.id.button_login);
        typeAndLogin(login, "reader@example.com", "secret");
        assertEquals("The account's devices have reached the limit", alertMessage());
        positive().performClick();
        String unregister = login.getString(R.string.unregister);
        waitFor(() -> positive() != null && unregister.equals(String.valueOf(positive().getText())));
        positive().performClick();
        assertEquals(login.getString(R.string.unregist_device_complete), alertMessage());

        typeAndLogin(login, "reader@example.com", "secret");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /** The server revokes the session; the library says so and its OK logs out to the root screen. */
    @Test
    public void revokedSessionLogsOut() throws Exception {
        startLoggedIn();
        accounts("reader@example.com\tsecret\tM1001\tNew Tablet");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(LibraryActivity.class, started(LibraryActivity.class)).setup();
        assertEquals("The account's devices have reached the limit", alertMessage());
        messageDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> !AppSettings.hasCredentials());
        assertFalse(AppSettings.hasCredentials());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A guest's recommendations screen has a "register" button that opens the registration page. */
    @Test
    public void registerButtonOpensTheRegistrationPage() throws Exception {
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        rootScreen = Robolectric.buildActivity(RootActivity.class).setup();
        root = rootScreen.get();
        waitFor(() -> root.findViewById(R.id.layout_buttons).getVisibility() == View.VISIBLE);
        root.findViewById(R.id.button_guest).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class, started(LibraryActivity.class)).setup().get();
        waitFor(() -> library.getSupportFragmentManager().findFragmentById(ViewIds.library_appbar_frame) instanceof BrowseAppBarFragment);
        library.findViewById(ViewIds.appbar_button_register).performClick();
        Intent page = shadowOf(library).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(library.getString(StringResourceIds.register_address), page.getDataString());
    }

    /** The login screen's "forgotten password" leads to the reminder form, which sends the mail. */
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
}
