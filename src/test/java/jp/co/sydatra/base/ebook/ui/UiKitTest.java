/*
 * Drives the base UI kit's screens under Robolectric the way a user reaches them. openLibrary
 * starts RootActivity, taps the guest button, builds LibraryActivity from the intent RootActivity
 * started, and waits for the first-start tutorial. The tests then go through the tutorial, the
 * help popup, the shelf menu, the crash report and the forced-update message, checking started
 * intents, dialogs and files. Built controllers are kept in static fields so that closeLibrary can
 * tear them down after each test. Waiting is done by await, which polls while sleeping and
 * draining the main looper.
 */
package jp.co.sydatra.base.ebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionDialogFragment;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionManager;
import jp.co.sydatra.base.ebook.view.tutorial.ViewPagerTutorial;
import org.robolectric.shadows.ShadowDialog;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.bookshelf.BiaxialBookshelfFragment;
import jp.co.sydatra.base.ebook.account.LoginJobsTest;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.DialogActivity;
import jp.co.sydatra.base.ebook.view.StackTraceActivity;
import jp.co.sydatra.base.ebook.view.TweetActivity;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydeza.ebooks.R;
import jp.co.sydeza.ebooks.view.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The base UI kit's jobs, started as their users start them. */
@RunWith(RobolectricTestRunner.class)
public class UiKitTest {

    /** The library screen a test opened; it goes with the test (it leaves the app's event bus). */
    static org.robolectric.android.controller.ActivityController<LibraryActivity> controller;
    /** The root screen a test started; it goes with the test (it leaves the app's local broadcasts). */
    static org.robolectric.android.controller.ActivityController<RootActivity> rootScreen;

    /**
     * Runs after every test, failed ones included. The isDestroyed checks leave alone a screen
     * that is already destroyed. Both fields are nulled so the next test starts with neither.
     */
    @After
    public void closeLibrary() {
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        controller = null;
        if (rootScreen != null && !rootScreen.get().isDestroyed()) rootScreen.pause().stop().destroy();
        rootScreen = null;
        TooltipManager.tooltips.clear(); // the badges of the process that ends with the test
    }

    /**
     * Runs the main-looper tasks that are due now without moving the looper's clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 600 times, sleeping 50 ms before each idle, so it gives up after about 30
     * seconds and returns without failing. The caller's next assertion is what reports a condition
     * that never came true. The sleep gives background threads time to post their results before
     * the looper is drained.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** The first start as a guest, on to the library, storage access granted. */
    static LibraryActivity openLibrary() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        rootScreen = Robolectric.buildActivity(RootActivity.class).setup();
        RootActivity root = rootScreen.get();
        // Waits for the root screen's button row to be visible before the guest button is clicked.
        await(() -> root.findViewById(R.id.layout_buttons).getVisibility() == View.VISIBLE);
        root.findViewById(R.id.button_guest).performClick();
        // Under Robolectric the intent RootActivity starts is only recorded. The library screen is
        // built from that intent so that it gets the same extras.
        controller = Robolectric.buildActivity(LibraryActivity.class, shadowOf(root).getNextStartedActivity()).setup();
        LibraryActivity library = controller.get();
        // If the tutorial never shows, await returns at its limit and callers then fail on a null
        // tutorial.
        await(() -> tutorial(library) != null);
        return library;
    }

    /** The tutorial that the first start shows. */
    static ViewPagerTutorial tutorial(LibraryActivity library) {
        // Yields null both when no fragment holds the "dialog" tag and when the tagged fragment is
        // some other kind.
        Fragment shown = library.getSupportFragmentManager().findFragmentByTag("dialog");
        return shown instanceof ViewPagerTutorial ? (ViewPagerTutorial) shown : null;
    }

    /** Clicks an item of the left menu's help popup, as a tap on it does. */
    static void helpItem(LibraryActivity library, int position) {
        // Opens the help popup from the left menu; the popup is then fetched as the application's
        // latest popup window.
        library.leftMenuFragment.getView().findViewById(ViewIds.button_menu_help).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The list is looked up by the framework list id first, and otherwise by walking the
        // content view with findList. If neither finds it, items is null and the click throws.
        ListView items = (ListView) popup.getContentView().findViewById(android.R.id.list) != null
                ? (ListView) popup.getContentView().findViewById(android.R.id.list) : findList(popup.getContentView());
        // getChildAt counts only laid-out rows, so the view passed may be null. performItemClick
        // still hands the position and id to the listener.
        items.performItemClick(items.getChildAt(position), position, items.getItemIdAtPosition(position));
        idle();
    }

    /**
     * A depth-first search that returns the first ListView in child order, the given view itself
     * included, or null when the tree has none.
     */
    static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void s20FirstStartShowsTheTutorial() throws Exception {
        LibraryActivity library = openLibrary();
        ViewPagerTutorial tutorial = tutorial(library);
        assertNotNull(tutorial);
        // shadowOf(page) reports the URL that the web view was last asked to load, which is
        // compared with the update information string.
        WebView page = tutorial.getChildFragmentManager().getFragments().get(0).getView().findViewById(ViewIds.tutorial_update_web_view);
        assertEquals(library.getString(StringResourceIds.update_information_url), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void s18ClosingTheTutorialAsksForTheStartScreen() throws Exception {
        LibraryActivity library = openLibrary();
        tutorial(library).getView().findViewById(ViewIds.viewpager_tutorial_finish).performClick();
        idle();
        ScreenSelectionDialogFragment choice = library.screenSelectionDialog;
        assertNotNull(choice);
        // The recycler view is not laid out by a window here. Measuring it and laying it out by
        // hand at 480x800 binds its rows, without which findViewHolderForAdapterPosition returns
        // null.
        choice.recyclerView.measure(0, 0);
        choice.recyclerView.layout(0, 0, 480, 800);
        // The row at adapter position 2 is the choice that the last assertion expects to be stored
        // as ScreenType.LIBRARY.
        choice.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        choice.getView().findViewById(ViewIds.screen_selection_dialog_guest).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ScreenSelectionManager.isScreenSelected());
        // The chosen screen type is looked up under the loginId of the saved credentials.
        assertEquals(ScreenSelectionManager.ScreenType.LIBRARY, ScreenSelectionManager.getScreenType(jp.co.sydatra.base.ebook.util.AppSettings.loadCredentials().get("loginId")));
    }

    /** Back on the tutorial closes it as its finish button does: it goes and the start screen is asked for. */
    @Test
    public void s18BackClosesTheTutorial() throws Exception {
        LibraryActivity library = openLibrary();
        // Sends back straight to the tutorial's dialog, as the back key would.
        tutorial(library).getDialog().onBackPressed();
        idle();
        // tutorial returns null once no fragment of its type holds the tag.
        assertEquals(null, tutorial(library));
        assertNotNull(library.screenSelectionDialog);
    }

    @Test
    public void s20TutorialOpensFromTheHelpMenu() throws Exception {
        LibraryActivity library = openLibrary();
        tutorial(library).getView().findViewById(ViewIds.viewpager_tutorial_finish).performClick();
        idle();
        // Closes the start-screen dialog that finishing the tutorial opened, before the help menu
        // is used.
        library.screenSelectionDialog.dismiss();
        idle();
        // Position 0 of the help popup is the tutorial; position 1, used below, is the online
        // help.
        helpItem(library, 0);
        assertTrue(library.tutorial.isShown());
    }

    @Test
    public void s21OnlineHelpOpensInTheBrowser() throws Exception {
        LibraryActivity library = openLibrary();
        helpItem(library, 1);
        // No browser runs; the started intent is only recorded, and its action and URL are
        // checked.
        Intent next = shadowOf(library).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(library.getString(StringResourceIds.online_help_url), next.getDataString());
    }

    @Test
    public void s22ACrashIsLoggedAndItsReportOpensFromTheNotification() throws Exception {
        // The exception is left uncaught on its own thread. The assertions below expect the
        // process's uncaught-exception handling to write a log and post a notification.
        Thread reader = new Thread(() -> {
            throw new IllegalStateException("page index out of range");
        }, "reader");
        reader.start();
        // join returns only after the thread has ended, and so after its uncaught-exception
        // handling has run, before the log is read.
        reader.join();
        android.app.Application app = RuntimeEnvironment.getApplication();
        java.io.File log = new java.io.File(app.getExternalFilesDir(null), "errorreport/stacktrace.log.0.txt");
        // Falls back to the internal files directory when the external one holds no log.
        if (!log.exists()) log = new java.io.File(app.getFilesDir(), "errorreport/stacktrace.log.0.txt");
        assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath()), "UTF-8").contains("page index out of range"));
        // Takes the first posted notification, so this expects the crash notice to be the first
        // one posted in the test.
        android.app.Notification notice = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications().get(0);
        // The notification's pending intent opens the report screen, as a tap on the notification
        // would.
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        StackTraceActivity report = Robolectric.buildActivity(StackTraceActivity.class, open).setup().get();
        assertEquals(app.getString(R.string.other_error), ((TextView) report.findViewById(ViewIds.stack_trace_message)).getText().toString());
        assertTrue(((TextView) report.findViewById(ViewIds.stack_trace_detail)).getText().toString().contains("page index out of range"));
    }

    /** From the first start to the shelf (the library button), then the app bar's overflow menu. */
    static View openShelfMenu(LibraryActivity library) throws Exception {
        // Expects the tutorial to be still showing, so it is meant to be called right after
        // openLibrary.
        tutorial(library).getView().findViewById(ViewIds.viewpager_tutorial_finish).performClick();
        idle();
        library.screenSelectionDialog.dismiss();
        library.findViewById(ViewIds.library_fab_sub).performClick();
        // Waits until the main frame holds the biaxial bookshelf and its libraryData is loaded, so
        // that the menu opens over a loaded shelf.
        await(() -> library.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame) instanceof BiaxialBookshelfFragment
                && ((BiaxialBookshelfFragment) library.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame)).libraryData != null);
        library.findViewById(ViewIds.library_button_overflow).performClick();
        // Any popup shown earlier in the test would pass this check at once, so the helper expects
        // none before it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Showing and sharing the capture take one path: the capture's "New" badge shows, the capture is shared, the badge goes. */
    @Test
    public void m2m3TheShelfCaptureIsSharedAndItsNewBadgeGoes() throws Exception {
        LibraryActivity library = openLibrary();
        // The key under which TooltipManager.tooltips holds the capture's badge.
        String capture = TooltipManager.FeatureTooltipKey.LIBRARY_BOOKSHELF_CAPTURE.toString();
        View menu = openShelfMenu(library);
        assertTrue(TooltipManager.tooltips.containsKey(capture));
        menu.findViewById(ViewIds.library_button_bookshelf_capture).performClick();
        idle();
        // The share screen is built from the intent that the capture button started.
        TweetActivity share = Robolectric.buildActivity(TweetActivity.class, shadowOf(library).getNextStartedActivity()).setup().get();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as its extra; that intent holds the JPEG
        // capture and the text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        // the configured hashtags (config.xml)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(jp.co.sydatra.base.ebook.util.AppConfig.hashTag + " " + jp.co.sydatra.base.ebook.util.AppConfig.hashTagExtra));
        assertTrue(share.isFinishing());
        // Sharing marks the capture's tooltip as dismissed, so reopening the menu below must not
        // add its badge again.
        assertTrue(TooltipManager.isDismissed(TooltipManager.FeatureTooltipKey.LIBRARY_BOOKSHELF_CAPTURE));
        library.findViewById(ViewIds.library_button_overflow).performClick();
        idle();
        assertFalse(TooltipManager.tooltips.containsKey(capture));
    }

    /** The server's app controls (appcontrol.tsv) hold a forced update when a member's app starts. */
    @Test
    public void m1AForcedUpdateMessageOpensTheStorePage() throws Exception {
        // Writes an app-control file into the content server's root holding one row whose message
        // the dialog must show; the finally block removes it.
        java.io.File controls = new java.io.File(host.net.ContentServer.get().root, "appcontrol.tsv");
        java.nio.file.Files.write(controls.toPath(), "3\tPlease update the app.\tandroid\n".getBytes("UTF-8"));
        try {
            LoginJobsTest.accounts("reader@example.com\tsecret\tm0001");
            LoginJobsTest.online();
            // With an account on the server, the device online and credentials saved, the start
            // goes on as a member rather than stopping at the guest buttons.
            AppSettings.saveCredentials("reader@example.com", "m0001", "secret");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
            rootScreen = Robolectric.buildActivity(RootActivity.class).setup();
        RootActivity root = rootScreen.get();
            java.util.Map<String, Intent> started = new java.util.HashMap<>();
            // Each call drains every intent the root screen has started into the map, keyed by
            // class name. An intent drained while waiting for one class is still found when
            // another is asked for, and a later intent for the same class replaces the earlier
            // one.
            java.util.function.Function<Class<?>, Intent> startedByRoot = type -> {
                for (Intent i; (i = shadowOf(root).getNextStartedActivity()) != null; ) started.put(i.getComponent().getClassName(), i);
                return started.get(type.getName());
            };
            await(() -> startedByRoot.apply(LibraryActivity.class) != null);
            // Kept in controller so that closeLibrary tears the library screen down with the test.
            controller = Robolectric.buildActivity(LibraryActivity.class, startedByRoot.apply(LibraryActivity.class)).setup();
            await(() -> startedByRoot.apply(DialogActivity.class) != null);
            Intent message = startedByRoot.apply(DialogActivity.class);
            DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, message).setup().get();
            idle();
            assertEquals("Please update the app.", LoginJobsTest.messageOf(LoginJobsTest.messageDialog()));
            // button1 is the framework id of the dialog's positive button.
            LoginJobsTest.messageDialog().findViewById(android.R.id.button1).performClick();
            idle();
            // The store page is a market URI naming the app's own package.
            assertEquals("market://details?id=" + dialog.getPackageName(), shadowOf(dialog).getNextStartedActivity().getDataString());
            assertTrue(dialog.isFinishing());
        } finally {
            controls.delete();
            // Also deletes accounts.tsv from the server root, so the member account does not carry
            // into later tests.
            new java.io.File(host.net.ContentServer.get().root, "accounts.tsv").delete();
        }
    }
}
