/*
 * Drives each settings screen through Robolectric the way a user reaches it. openSettings boots
 * RootActivity, either as a guest or with stored credentials, follows it into LibraryActivity,
 * taps the left menu's settings button and returns the started PreferenceActivity. click then taps
 * a preference row by key and returns whatever fragment fills the content container. Tests seed
 * tab-separated files (accounts, catalogue, notifications) under the content server's root, fake a
 * validated network, and assert on AppSettings, the native book database or the views. Background
 * work is waited for with await, which alternates sleeping and draining the main looper.
 */
package jp.co.sydatra.base.ebook.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.dropboxservice.DropboxHelper;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.store.list.NotificationListFragment;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;
import jp.co.sydatra.base.ebook.view.preference.ScreenSelectionAtBootFragment;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionManager;
import jp.co.sydeza.ebooks.R;
import jp.co.sydeza.ebooks.view.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

/** The settings jobs, opened from the library's left menu as a user opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The server's data made by a test goes with it. */
    @After
    public void clearServerData() {
        // The folder falls back to target/content-server when the content.root property is unset.
        // catalogue.tsv is not listed here because e5 deletes its own catalogue.
        File root = new File(System.getProperty("content.root", "target/content-server"));
        // Without accounts.tsv the next test's member data starts empty unless that test writes
        // the file again.
        new File(root, "accounts.tsv").delete();
        new File(root, "notifications.tsv").delete();
    }

    static void idle() {
        // This runs only the tasks already queued on the main looper. Work that background threads
        // post later needs another call, which is why await repeats it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles while background tasks run, until the condition holds. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The condition is checked before the first sleep, so a true one returns at once. After
        // 600 rounds of 50 ms, about 30 seconds, it gives up silently, and the caller's own assert
        // reports the failure.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Starts the app (as a guest or with stored credentials), opens the library, clicks the left menu's settings button. */
    static PreferenceActivity openSettings() throws Exception {
        Intent next;
        // Services are bound before RootActivity is built, because setup() runs the activity's
        // create, start and resume at once.
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // With stored credentials the root screen moves on by itself. Otherwise the test waits for
        // the button row to become visible and picks the guest path.
        if (AppSettings.hasCredentials()) {
            await(() -> shadowOf(root).peekNextStartedActivity() != null);
        } else {
            await(() -> root.findViewById(R.id.layout_buttons).getVisibility() == View.VISIBLE);
            root.findViewById(R.id.button_guest).performClick();
        }
        // getNextStartedActivity removes the intent from the queue, which is why the wait above
        // only peeks.
        next = shadowOf(root).getNextStartedActivity();
        // The library is built from the exact intent the root screen started, so any extras it set
        // carry over.
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class, next).setup().get();
        idle();
        library.leftMenuFragment.getView().findViewById(ViewIds.button_menu_settings).performClick();
        idle();
        Intent settings = shadowOf(library).getNextStartedActivity();
        // This guards that the settings button really led to PreferenceActivity before the test
        // builds it.
        assertEquals(PreferenceActivity.class.getName(), settings.getComponent().getClassName());
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class, settings).setup().get();
        idle();
        return activity;
    }

    static LibraryPreferenceFragment menu(PreferenceActivity activity) {
        // It casts whatever fragment fills ViewIds.content, so it only works while the top
        // preference menu is the one showing.
        return (LibraryPreferenceFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.content);
    }

    /** Clicks the preference's row in the list, as a tap does; returns the content shown after. */
    static Fragment click(PreferenceActivity activity, String key) {
        Preference preference = menu(activity).findPreference(key);
        // The key is the failure message, so a missing or renamed preference is named in the
        // report.
        assertNotNull(key, preference);
        preference.performClick();
        // The idle lets a fragment transaction started by the tap commit. For rows that only
        // toggle a value or show a dialog, the returned fragment is still the menu itself.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.content);
    }

    static AlertDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be an AlertDialog that is still showing; one that has been
        // dismissed fails here.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    /** The device is on a working network. */
    static void online() {
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Both INTERNET and VALIDATED are set on the active network, so code that checks either
        // capability sees the device as online.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** A member known to the sign-in stand-in, who logged in on an earlier run. */
    static void loggedIn() throws Exception {
        // An empty suffix leaves the account with only this machine's id.
        loggedIn("");
    }

    /** The same, the account's other machines and device slots following (accounts.tsv's columns). */
    static void loggedIn(String machines) throws Exception {
        // The row's columns are login, password, machine id, then the suffix. Note that
        // saveCredentials takes login, machine id and password in a different order from the
        // file's columns. Files.write replaces any earlier accounts.tsv.
        java.nio.file.Files.write(new File(host.net.ContentServer.get().root, "accounts.tsv").toPath(),
                ("reader@example.com\tsecret\tm0001" + machines + "\n").getBytes("UTF-8"));
        AppSettings.saveCredentials("reader@example.com", "m0001", "secret");
    }

    @Test
    public void e1ViewerDefaultsAreStored() throws Exception {
        PreferenceActivity activity = openSettings();
        ViewerConfigurationFragment f = (ViewerConfigurationFragment) click(activity, "viewer_configuration");
        // The value is read first so the test checks for a toggle whatever the stored default is.
        boolean before = AppSettings.isPageEachBookFontSize();
        f.fontSizeBox.performClick();
        assertEquals(!before, AppSettings.isPageEachBookFontSize());
    }

    @Test
    public void e2LibraryOptionIsSavedWhenTheScreenIsLeft() throws Exception {
        PreferenceActivity activity = openSettings();
        // The option starts off; tapping it alone is not asserted, only its value after back is
        // pressed and the looper idles.
        assertFalse(AppSettings.isLibraryUseOldControl());
        click(activity, "library_use_old_control");
        activity.onBackPressed();
        idle();
        assertTrue(AppSettings.isLibraryUseOldControl());
    }

    @Test
    public void e3ImportAddsTheDownloadedBook() throws Exception {
        PreferenceActivity activity = openSettings();
        // The book is placed in the downloads folder before the import is tapped, so the import's
        // confirm button has a file to register.
        File book = new File(StoragePaths.getDownloadsDir(), "import.epub");
        book.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write(new byte[] {'P', 'K'});
        }
        click(activity, "library_import");
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> NativeMethod4Viewer.instance.isFileExist(book.getPath(), false, null));
        // This repeats the await condition, because await returns without failing on timeout.
        assertTrue(NativeMethod4Viewer.instance.isFileExist(book.getPath(), false, null));
    }

    @Test
    public void e4TheLibraryMovesToTheSdCard() throws Exception {
        // an SD card, with the app's folder on it
        File sd = new File(RuntimeEnvironment.getApplication().getCacheDir().getParentFile(), "sdcard1");
        File appFolder = new File(sd, "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files");
        appFolder.mkdirs();
        ShadowEnvironment.setExternalStorageState(sd, Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("sd", sd, "SD card", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        PreferenceActivity activity = openSettings();
        Fragment f = click(activity, "library_content_destination");
        ListView list = f.getView().findViewById(ViewIds.preference_destination_list);
        // Two destinations are listed, and the SD card is the one at position 1.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        idle();
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new storage path is the app's files folder on the card, not the card's root.
        await(() -> StoragePaths.getStoragePath().equals(appFolder.getPath()));
        assertEquals(appFolder.getPath(), StoragePaths.getStoragePath());
    }

    /** A member's book downloaded before, whose path the library lost, is found again under the name its URL gives. */
    @Test
    public void e5RebuildRelinksADownloadedFile() throws Exception {
        loggedIn();
        online();
        File catalogue = new File(host.net.ContentServer.get().root, "catalogue.tsv");
        // The catalogue offers a single product, P905, which the library registers after start-up.
        java.nio.file.Files.write(catalogue.toPath(), "P905\tI905\tSea Road\tAn Author\tsea.road.epub\t\t\n".getBytes("UTF-8"));
        PreferenceActivity activity = openSettings();
        jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common cm = jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common.instance;
        // getBookIdByProductId stays at zero or below until the book is in the library, so the
        // wait ends once it is positive.
        await(() -> cm.getBookIdByProductId("P905") > 0);
        // The catalogue is removed once the book is registered, so the rebuild works from the
        // library's own record.
        catalogue.delete();
        int bookId = cm.getBookIdByProductId("P905");
        jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute book =
                (jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute) cm.getBookAttribute(bookId, null);
        // This is the path a download would use, built from the first download URL, the format,
        // the encrypt flag and the item id. The rebuild is expected to link the book to exactly
        // this file, and a one-byte file is enough.
        File downloaded = new File(jp.co.sydatra.base.ebook.transfer.DownloadManager.buildFilePath(
                book.getDownloadUrlArray()[0], book.getFormat(), book.isEncryptFlag(), cm.getItemId(bookId, null)));
        java.nio.file.Files.write(downloaded.toPath(), new byte[] {1});
        click(activity, "library_rebuild_path");
        // The rebuild shows a fragment tagged "progress". The wait ends once that fragment is gone
        // from the manager.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("progress") == null);
        // getFilePath returns an Object, which is cast to String[]; its first element is the
        // linked path.
        assertEquals(downloaded.getPath(), ((String[]) jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer.instance.getFilePath(bookId, false, null))[0]);
    }

    @Test
    public void e6LibraryInformationShowsTheCounts() throws Exception {
        PreferenceActivity activity = openSettings();
        Fragment f = click(activity, "library_information");
        // The expected text is the count followed by the books suffix string, "1" plus that suffix
        // for the one book registered at first start.
        TextView preinstalled = f.getView().findViewById(ViewIds.preinstalled_book_count);
        // the sample book registered at the first start
        assertEquals("1" + activity.getString(jp.co.sydatra.base.ebook.StringResourceIds.library_information_books), preinstalled.getText().toString());
    }

    /** The device list's rows as shown: each name, and "+" where the row has its unregister button. */
    static String rows(ListView list) {
        StringBuilder shown = new StringBuilder();
        // A list with no adapter yields an empty string rather than an error.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row for each index.
            View row = list.getAdapter().getView(i, null, list);
            shown.append(((TextView) row.findViewById(ViewIds.device_name)).getText())
                    .append(row.findViewById(ViewIds.device_unregister).getVisibility() == View.VISIBLE ? "+" : "").append(';');
        }
        return shown.toString();
    }

    @Test
    public void e8RegisteredDevicesAreListedAndOneIsUnregistered() throws Exception {
        // The suffix adds a second machine named Old Phone and a device-slot count of 2 after this
        // machine's id.
        loggedIn("\tOld Phone\t2"); // two device slots: this device and the old phone
        online();
        // the library's session check signs this device in (it runs with storage access)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceActivity activity = openSettings();
        // The device list needs a signed-in member, so the test waits until LoginService reports
        // the member id.
        await(() -> "m0001".equals(new LoginService().getMemberId()));
        Fragment f = click(activity, "device_management");
        ListView list = f.getView().findViewById(ViewIds.preference_device_management_list);
        await(() -> rows(list).contains("Old Phone"));
        // this device's row has no unregister button
        assertEquals(android.os.Build.MODEL + ";Old Phone+;", rows(list));
        // Position 1 is Old Phone's row; tapping it opens the confirm dialog whose message names
        // that device.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AlertDialog confirm = shownDialog();
        assertEquals(activity.getString(StringResourceIds.preference_device_clear_message, "Old Phone"),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !rows(list).contains("Old Phone"));
        // After the confirm only this device's row is left.
        assertEquals(android.os.Build.MODEL + ";", rows(list));
    }

    @Test
    public void e9NotificationsOpen() throws Exception {
        // One notification row is written before settings opens, so the list loads it from the
        // server.
        java.nio.file.Files.write(new File(host.net.ContentServer.get().root, "notifications.tsv").toPath(),
                "b1\tp1\tThe new volume\t2026-12-01\n".getBytes("UTF-8"));
        PreferenceActivity activity = openSettings();
        NotificationListFragment list = (NotificationListFragment) click(activity, "store_notification");
        // books fills in the background, so the test waits until it is not empty before reading
        // the first title.
        await(() -> !list.books.isEmpty());
        assertEquals("The new volume", list.books.get(0).getTitle());
    }

    @Test
    public void e10SecretPasswordIsRegistered() throws Exception {
        loggedIn();
        PreferenceActivity activity = openSettings();
        SecretLibraryFragment f = (SecretLibraryFragment) click(activity, "library_secret");
        // Tapping the lock row opens the password dialog. Both fields must hold the same text for
        // the positive button to register the password.
        f.mLockLayout.performClick();
        idle();
        AlertDialog d = shownDialog();
        ((EditText) d.findViewById(ViewIds.dialog_edittext)).setText("abcd1234");
        ((EditText) d.findViewById(ViewIds.dialog_edittext_confirm)).setText("abcd1234");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(LibrarySecretUtils.hasSecretPassword());
    }

    @Test
    public void e10LockedLibraryAsksThePasswordAgainAfterAWrongOne() throws Exception {
        loggedIn();
        // The library starts locked, with a password registered and fingerprint use on, so the
        // lock row's tap asks for a fingerprint first.
        LibrarySecretUtils.registerSecretPassword("abcd1234");
        LibrarySecretUtils.setLibraryLocked(true);
        AppSettings.setTouchId(true);
        PreferenceActivity activity = openSettings();
        SecretLibraryFragment f = (SecretLibraryFragment) click(activity, "library_secret");
        f.mLockLayout.performClick();
        idle();
        // too many fingerprint tries: the password is asked instead
        org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionWithError(7, "locked out");
        idle();
        AlertDialog prompt = shownDialog();
        ((EditText) prompt.findViewById(ViewIds.dialog_edittext)).setText("wrong");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // This dialog follows the wrong password; its positive button brings the password prompt
        // back, and a new prompt is then read from the latest dialog.
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        prompt = shownDialog();
        ((EditText) prompt.findViewById(ViewIds.dialog_edittext)).setText("abcd1234");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only the correct password on the second try unlocks the library.
        assertFalse(LibrarySecretUtils.isLibraryLocked());
    }

    /** Below Android 9 the reset's check reads the finger through FingerprintManager: a matching one leads to the reset. */
    @Test
    public void e10AMatchingFingerprintLeadsToThePasswordReset() throws Exception {
        loggedIn();
        LibrarySecretUtils.registerSecretPassword("abcd1234");
        AppSettings.setTouchId(true);
        PreferenceActivity activity = openSettings();
        SecretLibraryFragment f = (SecretLibraryFragment) click(activity, "library_secret");
        int sdk = android.os.Build.VERSION.SDK_INT;
        // SDK_INT is forced to 27 only around the tap, so the reset's check is the one that uses
        // FingerprintManager. The finally block restores the real level, so later code and other
        // tests see it unchanged.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 27);
        try {
            f.getView().findViewById(ViewIds.preference_library_secret_reset_button).performClick();
            idle();
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
        ((org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(
                activity.getSystemService(android.hardware.fingerprint.FingerprintManager.class))).authenticationSucceeds();
        idle();
        TextView message = shownDialog().findViewById(ViewIds.dialog_edittext_message);
        assertNotNull(message);
        // A matching finger must lead on to the reset dialog, whose message field shows the
        // reset-password text.
        assertEquals(activity.getString(StringResourceIds.library_secret_reset_password_message), message.getText().toString());
    }

    @Test
    public void e11DropboxIsLinkedAndUnlinked() throws Exception {
        // The token is set before settings opens, and the session is cleared so the link starts
        // from nothing.
        System.setProperty("dropbox.token", "token-1");
        DropboxHelper.session = null; // a new process holds no session
        PreferenceActivity activity = openSettings();
        click(activity, "library_dropbox");
        // back from the authorisation: the menu resumes and keeps the token
        menu(activity).onPause();
        menu(activity).onResume();
        // The token is kept in the account properties under dbx2_key.
        assertEquals("token-1", AppSettings.getAccountProp("dbx2_key", true));
        // A second tap on the same row unlinks, after which no key is saved.
        click(activity, "library_dropbox");
        assertFalse(DropboxHelper.hasSavedKey());
    }

    @Test
    public void e12GuestLogsInFromSettings() throws Exception {
        PreferenceActivity activity = openSettings();
        click(activity, "store_logout");
        // As a guest, the logout row starts RootActivity with flag_login set, with no confirm
        // dialog.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("flag_login", false));
    }

    @Test
    public void e12MemberLogsOut() throws Exception {
        loggedIn();
        PreferenceActivity activity = openSettings();
        click(activity, "store_logout");
        // A member must confirm before the credentials are cleared in the background.
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !AppSettings.hasCredentials());
        assertFalse(AppSettings.hasCredentials());
    }

    @Test
    public void e13StartScreenIsStored() throws Exception {
        PreferenceActivity activity = openSettings();
        ScreenSelectionAtBootFragment f = (ScreenSelectionAtBootFragment) click(activity, "screen_selection_at_boot");
        // The ordinal is passed as both position and id, so this only works while the list rows
        // follow the enum's order.
        int library = ScreenSelectionManager.ScreenType.LIBRARY.ordinal();
        f.listView.performItemClick(null, library, library);
        assertEquals(ScreenSelectionManager.ScreenType.LIBRARY,
                ScreenSelectionManager.getScreenType(AppSettings.loadCredentials().get("loginId")));
    }

    @Test
    public void e14TermsOfUseShow() throws Exception {
        PreferenceActivity activity = openSettings();
        click(activity, "general_termsofuse");
        TextView text = shownDialog().findViewById(android.R.id.message);
        // The expected text is the terms string parsed from HTML with the same flag, then compared
        // as plain text.
        assertEquals(Html.fromHtml(activity.getString(StringResourceIds.message_general_termsofuse), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH).toString(),
                text.getText().toString());
    }

    @Test
    public void e15InquiryOpensTheMailForm() throws Exception {
        PreferenceActivity activity = openSettings();
        AgreementFragment f = (AgreementFragment) click(activity, "general_inquery_about_ebook");
        // The mail form opens only after the agreement preference is tapped.
        f.findPreference("agree").performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The data holds no address; the recipient goes in EXTRA_EMAIL as a one-element array.
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[] {activity.getString(StringResourceIds.email_address_call_center)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(StringResourceIds.preference_general_inquiry_about_ebook), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void e16AboutShowsTheVersion() throws Exception {
        PreferenceActivity activity = openSettings();
        Fragment f = click(activity, "general_about");
        // The about screen must show exactly this version string in its version view.
        assertEquals("3.8.0", ((TextView) f.getView().findViewById(ViewIds.version)).getText().toString());
    }
}
