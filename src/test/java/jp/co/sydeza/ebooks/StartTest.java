/*
 * Robolectric tests that drive the app's start paths the way a user triggers them. An intent
 * reaches the launcher activity, which passes it on to the root screen. The root screen then goes
 * on to the login choice, the library or the viewer. Much of the start work runs in background
 * tasks, so the helpers alternate idling the main looper with short sleeps until an activity
 * starts, a dialog shows or a setting settles. State lives in static settings, the login cache and
 * the native book database: setup helpers such as returningMember and lastReadBook must run before
 * memberLibrary, and endProcess resets the login statics after each test.
 */
package jp.co.sydeza.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.dbupdate.DatabaseUpdater;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.bookshelf.EmptyLibraryFragment;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.database.remote.DataStoreClient;
import jp.co.sydatra.base.ebook.hybookdb.database.DBUtil;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DatabaseUpdateBase;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.startscreen.ScreenTypePrefs;
import jp.co.sydatra.base.ebook.util.ContentImporter;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionManager;
import jp.co.sydeza.ebooks.view.LauncherActivity;
import jp.co.sydeza.ebooks.view.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start jobs as a user starts them: the process starts, plain launch with stored
 * credentials, database update, sample books, guest, hybooknw links,
 * missing storage, the last-read book, secret library lock, a file opened from
 * another app, the viewer's data service and remote configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The process ends between tests: the root screen's login flag and the login cache live in statics,
     * and the background tasks still running finish here, not in the next test's screens.
     */
    @After
    public void endProcess() throws InterruptedException {
        // Settling first lets late background jobs finish before the login flag and credentials
        // are reset, so a job cannot write them back afterwards.
        jp.co.sydatra.base.ebook.account.LoginJobsTest.settle();
        HyBookApplication.setLoginRequired(false);
        LoginInfo.clearCredentials();
    }

    /** Idles the main looper while background tasks run, until the activity starts another. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Polls up to 600 rounds with a 50 ms sleep each, about 30 s of sleep in all; returns null
        // if nothing was started by then.
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            // Idling first runs work that background threads have posted to the main looper, which
            // is where the activity decides what to start.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            // The sleep happens only when nothing has started yet, so a found intent returns at
            // once.
            if (next == null) Thread.sleep(50);
        }
        return next;
    }

    /** The launcher activity with the intent a launcher, browser or file manager sends. */
    private static Intent launch(Intent intent) throws InterruptedException {
        // setup() takes the launcher through create, start and resume; the launcher's decision
        // shows up as the intent it starts, which is returned in place of the launcher.
        return nextStarted(Robolectric.buildActivity(LauncherActivity.class, intent).setup().get());
    }

    /** Idles until the root screen has shown a dialog with the message (after its background tasks). */
    private static boolean rootShows(String message) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                // String.valueOf turns a missing message into the text "null" and compares spanned
                // or plain messages by their text alone.
                if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                    return true;
                }
            }
            // Up to 600 rounds; every dialog shown so far is scanned again in each round, so a
            // dialog shown and dismissed earlier still counts.
            Thread.sleep(50);
        }
        return false;
    }

    /** Idles until the root screen shows the login / guest choice (after its background start tasks). */
    private static void waitForTheChoice(RootActivity root) throws InterruptedException {
        // The loop stops early once the buttons are visible and returns nothing on timeout, so
        // callers assert the visibility themselves.
        for (int i = 0; i < 600 && root.findViewById(R.id.layout_buttons).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void applicationStartReadsSettingsAndOpensTheLibraryDatabase() {
        // Robolectric builds the application class named in the manifest and runs its onCreate
        // before any test body, so the settings and database are already set up here.
        assertTrue(RuntimeEnvironment.getApplication() instanceof HyBookApplication);
        assertTrue(NetConfig.loaded);
        // The available path is wrapped in a java.io.File only so its existence can be checked on
        // disk.
        assertTrue(new java.io.File(DBUtil.getAvailablePath().getPath()).exists());
    }

    @Test
    public void guestGoesOnToTheLibrary() throws Exception {
        // No intent and no stored credentials, so the root screen ends at the login or guest
        // choice.
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // first start: the sample books are registered in the background, then the choice shows
        waitForTheChoice(root);
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_buttons).getVisibility());
        root.findViewById(R.id.button_guest).performClick();
        // The guest button starts the library synchronously, so no polling is needed before
        // reading the started intent.
        Intent next = shadowOf(root).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LibraryActivity.class.getName(), next.getComponent().getClassName());

        // The permission is granted and the services are bound before the library is built, the
        // same order memberLibrary uses.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class, next).setup().get();
        // until the library's first page replaces the empty one
        for (int i = 0; i < 100 && library.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame) instanceof EmptyLibraryFragment; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(library.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame));
        // a guest has no secret password: nothing is locked
        assertFalse(LibrarySecretUtils.isLibraryLocked());
        assertFalse(ShadowToast.showedToast(library.getString(StringResourceIds.library_secret_set_locked)));
    }

    /**
     * A member's plain launch: stored credentials take the root screen on to the library, which
     * opens with the storage permission granted.
     */
    private static ActivityController<LibraryActivity> memberLibrary() throws Exception {
        // Saved before the launcher runs, so the root screen finds stored credentials and goes
        // straight on to the library.
        AppSettings.saveCredentials("reader@example.com", "m0001", "secret");
        // ACTION_MAIN with CATEGORY_LAUNCHER is the intent a home screen sends for a plain launch.
        Intent root = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The root screen is built from the launcher's intent, so it sees the extras the launcher
        // put there.
        ActivityController<RootActivity> rootScreen = Robolectric.buildActivity(RootActivity.class, root).setup();
        Intent next = nextStarted(rootScreen.get());
        assertEquals(LibraryActivity.class.getName(), next.getComponent().getClassName());
        // The root screen is paused before the library is built, as happens when one activity
        // replaces another.
        rootScreen.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        ActivityController<LibraryActivity> library = Robolectric.buildActivity(LibraryActivity.class, next).setup();
        // A single idle runs the work the library posts while starting; callers that need more,
        // such as a started viewer, wait for it themselves.
        shadowOf(Looper.getMainLooper()).idle();
        // The controller is returned, not the activity, so tests can pause, stop and resume the
        // library later.
        return library;
    }

    @Test
    public void storedCredentialsOpenTheLibraryAtLaunch() throws Exception {
        LibraryActivity library = memberLibrary().get();
        assertNotNull(library.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame));
    }

    @Test
    public void missingStorageIsResetToTheDevice() throws Exception {
        // The directory under the cache dir is never created, so the stored storage path points at
        // something missing.
        StoragePaths.setStoragePath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "sdcard").getPath());
        StoragePaths.setRemovableStorage(true);
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // Each round idles first so that the next dialog fragment, added under the same "dialog"
        // tag, is in place before its positive button is clicked.
        for (int i = 0; i < 2; i++) { // "storage not found", then "reset the storage": continue
            shadowOf(Looper.getMainLooper()).idle();
            androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                    root.getSupportFragmentManager().findFragmentByTag("dialog");
            ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(StoragePaths.isRemovableStorage());
        // After both confirmations the storage is no longer marked removable and the path is the
        // device's raw external files dir.
        assertEquals(StoragePaths.getExternalFilesDirRaw().getPath(), StoragePaths.getStoragePath());
    }

    /** The library shows "storage not found"; the user comes back to it after taking the storage permission away. */
    @Test
    public void libraryAsksForThePermissionAgainUnderTheStorageDialog() throws Exception {
        StoragePaths.setStoragePath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "sdcard").getPath());
        StoragePaths.setRemovableStorage(true);
        // Granted at first so the library starts without asking; the permission is taken away only
        // between pause and resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        ActivityController<LibraryActivity> library = Robolectric.buildActivity(LibraryActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(library.get().getSupportFragmentManager().findFragmentByTag("dialog"));
        library.pause();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        library.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // On resume without the permission the library stays open, and the storage dialog is still
        // attached under its tag.
        assertFalse(library.get().isFinishing());
        assertNotNull(library.get().getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    /** A member who has seen the tutorial and chose to start on the library. */
    private static void returningMember() {
        AppSettings.setMainTutorialShown(true);
        ScreenSelectionManager.setScreenSelected(true);
        // Keyed by the same address that memberLibrary saves as the stored credential, so the
        // saved start screen belongs to that member.
        ScreenSelectionManager.setScreenType("reader@example.com", ScreenSelectionManager.ScreenType.LIBRARY);
    }

    /**
     * The app ended while the viewer showed a book (added as a file opened from another app is): the reading record and
     * start screen that the viewer leaves behind. Returns the book's id.
     */
    private static int lastReadBook(File file) throws Exception {
        returningMember();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 'P','K',3,4 is the ZIP local file header signature, which is enough for the importer
            // to accept the file as a book.
            out.write(new byte[] { 'P', 'K', 3, 4 });
        }
        ContentImporter book = new ContentImporter(NativeMethodBase.instance);
        // importFile reports success with true; the book id is only read after a successful
        // import.
        assertTrue(book.importFile(file.getPath(), file.getName(), "", "", ""));
        // The last-read time is passed in seconds, hence the division of the millisecond clock by
        // 1000.
        NativeMethod4Viewer.instance.updateLastDateTime(book.getBookId(), System.currentTimeMillis() / 1000, false, null);
        // Marking the viewer as the last screen is what makes the library reopen the book at the
        // next start.
        ScreenTypePrefs.setScreenType(ScreenTypePrefs.ScreenMode.VIEWER);
        AppSettings.setScreenSelectionTime(-1L);
        return book.getBookId();
    }

    @Test
    public void theLastReadBookReopensAtStart() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "novel.epub");
        // The reading record must exist before memberLibrary runs, since the library reads it
        // while starting.
        int bookId = lastReadBook(file);
        // The viewer is started by the library itself, so the library's started intent is awaited
        // rather than the root screen's.
        Intent viewer = nextStarted(memberLibrary().get());
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(bookId, viewer.getIntExtra("bookId", 0));
        // The viewer is pointed at the file where it was imported from, not at a copy.
        assertEquals(file.getPath(), viewer.getData().getPath());
    }

    @Test
    public void theViewerReachesTheLibraryDatabaseThroughTheDataStore() throws Exception {
        int bookId = lastReadBook(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "novel.epub"));
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        // as ViewerActivity.onCreate binds it
        DataStoreClient dataStore = new DataStoreClient();
        // Binding completes asynchronously; the idle below delivers the service connection before
        // the first query.
        dataStore.bindService(RuntimeEnvironment.getApplication(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The stored title is the file name without its ".epub" extension.
        assertEquals("novel", dataStore.getBook(bookId, false, null).getTitle());
    }

    /** Idles until the secret library's lock is what is asked and no lock is pending. */
    private static boolean lockSettles(boolean locked) throws InterruptedException {
        // Loops while a lock is still pending or the locked state differs from the one asked for,
        // up to 600 rounds of 50 ms.
        for (int i = 0; i < 600 && (AppSettings.isLockFlag() || LibrarySecretUtils.isLibraryLocked() != locked); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked again after the loop, so a timeout returns false instead of
        // passing silently.
        return !AppSettings.isLockFlag() && LibrarySecretUtils.isLibraryLocked() == locked;
    }

    /** The member unlocks the library, leaves it for that long and comes back. */
    private static void awayFor(ActivityController<LibraryActivity> library, Duration away) {
        // Unlocking first means any lock seen on return comes only from the time spent away.
        LibrarySecretUtils.setLibraryLocked(false);
        library.pause().stop();
        // The lock start time is moved back instead of waiting; for 6 minutes away it moves back
        // 360000 ms.
        AppSettings.setLockTimeStart(AppSettings.getLockTimeStart() - away.toMillis());
        // restart, start and resume are the calls an activity gets when the user comes back to it.
        library.restart().start().resume();
    }

    @Test
    public void theSecretLibraryLocksAfterFiveMinutesAway() throws Exception {
        returningMember();
        LibrarySecretUtils.registerSecretPassword("1234");
        ActivityController<LibraryActivity> library = memberLibrary();
        assertTrue(lockSettles(true)); // RootActivity sets the lock flag at every start
        // Four minutes away must leave the library unlocked, and six must lock it, so the limit
        // lies between the two.
        awayFor(library, Duration.ofMinutes(4));
        assertTrue(lockSettles(false));
        awayFor(library, Duration.ofMinutes(6));
        assertTrue(lockSettles(true));
    }

    @Test
    public void theLibraryFetchesTheRemoteConfigurationOnItsFirstResume() throws Exception {
        // memberLibrary resumes the library once, which is enough to start the fetch.
        memberLibrary();
        // the servers can't be had here: the fetch fails and the defaults stay
        assertFalse(ShadowLog.getLogsForTag("RemoteConfigUtil").isEmpty());
    }

    @Test
    public void anOlderDatabaseIsUpdatedBeforeTheStartGoesOn() throws Exception {
        DatabaseUpdater updater = new DatabaseUpdater();
        // Storing an older version than the app's makes the root screen run the update before the
        // start goes on.
        updater.setVersion("2.0.0");
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        waitForTheChoice(root);
        // After the update the stored version equals the app's own version, and the start still
        // reaches the choice.
        assertEquals(EbookApplication.getAppVersion(), updater.getStoredVersion());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_buttons).getVisibility());
    }

    @Test
    public void theSampleBooksAreRegisteredOnAnEmptyShelf() throws Exception {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        waitForTheChoice(root);
        // The shelf is empty on a first start, so the sample book with this id must have been
        // registered before the choice showed.
        assertTrue(NativeMethod4Common.instance.isBookExist("prein_sample_0001", null));
    }

    @Test
    public void downloadLinkAsksTheDownloadHostForTheFile() throws Exception {
        // The path segment after download becomes both the program id and the FILE_ID of the
        // download URL built from the configured scheme and download host.
        Intent root = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("hybooknw://download/F123?assertionCode=unknown")));
        assertEquals("F123", root.getStringExtra("program_id"));
        assertEquals(NetConfig.scheme + "://" + NetConfig.downloadHost + "/ebooks/dt/sc/cdl?FILE_ID=F123",
                root.getStringExtra("program_url"));
        RootActivity activity = Robolectric.buildActivity(RootActivity.class, root).setup().get();
        // The assertion code is not one the login accepts, so the root screen ends on the
        // failed-login message with " 4" appended.
        assertTrue(rootShows(activity.getString(R.string.oem_login_false) + " 4"));
    }

    @Test
    public void aDownloadLinkWithNoFileOnlySignsIn() throws Exception {
        // With no file segment the launcher marks the intent as a download but gives it no program
        // id, and the start ends at the same failed-login message.
        Intent root = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("hybooknw://download?assertionCode=unknown")));
        assertTrue(root.getBooleanExtra("flag_download", false));
        assertNull(root.getStringExtra("program_id"));
        RootActivity activity = Robolectric.buildActivity(RootActivity.class, root).setup().get();
        assertTrue(rootShows(activity.getString(R.string.oem_login_false) + " 4"));
    }

    @Test
    public void aSampleLinkWithOnlyTheBooksIdOpensItsSample() throws Exception {
        Intent root = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("hybooknw://sample/12")));
        Intent sample = nextStarted(Robolectric.buildActivity(RootActivity.class, root).setup().get());
        // The root screen builds the sample's URI with the launcher's buildDownloadUrl from the id
        // in the link alone.
        assertEquals(LauncherActivity.buildDownloadUrl("12"), sample.getStringExtra("URI"));
        assertEquals("12", sample.getStringExtra("itemId"));
    }

    @Test
    public void aLinkThatReachesTheRunningLauncherIsTheOneFollowed() throws Exception {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("hybooknw://blank"))).setup();
        // The intent started for the blank link is consumed here, so the next poll sees only what
        // the new link starts.
        nextStarted(launcher.get());
        launcher.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("hybooknw://download/F123?assertionCode=unknown")));
        // The link handed to the running launcher through newIntent, not the one it was created
        // with, decides what starts.
        assertEquals("F123", nextStarted(launcher.get()).getStringExtra("program_id"));
    }

    @Test
    public void blankLinkOpensTheRootScreen() throws Exception {
        Intent root = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("hybooknw://blank")));
        // A blank link carries no job, so the launcher goes to the root screen only.
        assertEquals(RootActivity.class.getName(), root.getComponent().getClassName());
    }

    @Test
    public void aBookOpenedFromAnotherAppIsAddedToTheLibrary() throws Exception {
        File book = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "My Book.epub");
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write(new byte[] { 'P', 'K', 3, 4 });
        }
        Intent root = launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(book)));
        assertEquals(RootActivity.class.getName(), root.getComponent().getClassName());
        // still there when the app starts again on the same files
        NativeMethodBase.instance.nativeMethodTARMINATE(false);
        NativeMethodBase.instance.nativeMethodINIT(false);
        assertTrue(NativeMethod4Viewer.instance.isFileExist(book.getPath(), false, null));
    }

    @Test
    public void openInRefusesABookAddedBeforeAndTheAppsOwnFiles() throws Exception {
        File book = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "comic.zip");
        File own = new File(RuntimeEnvironment.getApplication().getFilesDir(), "own.zip");
        for (File f : new File[] { book, own }) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[] { 'P', 'K', 3, 4 });
            }
        }
        launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(book)));
        // The second launch with the same file is refused, and the latest toast is the
        // already-added message.
        launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(book)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.addcontents_error_alreadyadded),
                ShadowToast.getTextOfLatestToast());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(own))).setup().get();
        // A file inside the app's own files dir still takes the launcher on to the root screen.
        Intent root = nextStarted(launcher);
        assertEquals(RootActivity.class.getName(), root.getComponent().getClassName());
        // The root screen is the only activity started, since nextStarted has already taken its
        // intent.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.addcontents_error_notsupported),
                ShadowToast.getTextOfLatestToast());
        // The refused file is not registered in the book database.
        assertFalse(NativeMethod4Viewer.instance.isFileExist(own.getPath(), false, null));
    }

    @Test
    public void linkParametersAreReadAsTheLinksGiveThem() {
        // A pair with no '=' is stored under the key "default", and a pair with nothing after '='
        // gets an empty value.
        Map<String, String> params = LauncherActivity.parseParams("hybooknw://login?assertionCode=abc&flag&empty=&a=b=c");
        assertEquals("abc", params.get("assertionCode"));
        assertEquals("flag", params.get("default"));
        assertEquals("", params.get("empty"));
        assertEquals("", params.get(""));
        // A link with no query gives null, not an empty map.
        assertNull(LauncherActivity.parseParams("hybooknw://login"));
    }

    @Test
    public void openInTakesTheEnabledBookFormatsOnly() {
        String filter = LauncherActivity.buildFileFilterRegex();
        // The filter works on URI text: a percent-encoded space and an uppercase extension still
        // match.
        assertTrue("file:///sdcard/My%20Book.EPUB".matches(filter));
        assertTrue("file:///sdcard/novel.zbf".matches(filter));
        assertFalse("file:///sdcard/notes.txt".matches(filter));
        // The static flag is saved and put back in finally, so later tests see its former value
        // even if the assertion fails.
        boolean pdf = AppConfig.pdfEnabled;
        AppConfig.pdfEnabled = false;
        try {
            // The regex is built again after the flag changes, since the flag is read when the
            // regex is built.
            assertFalse("file:///sdcard/paper.pdf".matches(LauncherActivity.buildFileFilterRegex()));
        } finally {
            AppConfig.pdfEnabled = pdf;
        }
    }

    @Test
    public void databaseVersionsCompareByTheirNumbers() {
        // Parts compare as numbers, so 9 ranks below 10; the result is positive when the second
        // version is newer.
        assertTrue(DatabaseUpdateBase.compareVersion("2.9.0", "2.10.0") > 0);
        // A negative result means the first version is newer: "2.0.1" is ahead of "2.0".
        assertTrue(DatabaseUpdateBase.compareVersion("2.0.1", "2.0") < 0);
        assertEquals(0, DatabaseUpdateBase.compareVersion("3.8.0", "3.8.0.0"));
        // A null second version ranks below any real version.
        assertTrue(DatabaseUpdateBase.compareVersion("2.0.0", null) < 0);
    }
}
