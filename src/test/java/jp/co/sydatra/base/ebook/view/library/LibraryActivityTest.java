/*
 * Drives the library screen in a simulated Android runtime, with each test starting at
 * RootActivity. A test passes the start screen either as a guest or with saved member credentials,
 * grants the storage permission, closes the tutorial, and then exercises one feature: drawer
 * navigation, settings popups, the cloud bookshelf, touch gestures or wallpaper picking. The
 * helpers share the library and controller fields that openLibrary sets. closeLibrary tears the
 * screen down and deletes the account and catalogue files that the cloud tests write into the
 * ContentServer root. Waiting is done by sleeping and draining the main looper in rounds, because
 * work started on other threads posts its results back to the main thread.
 */
package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;

import java.time.Duration;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.bookshelf.BiaxialBookshelfFragment;
import jp.co.sydatra.base.ebook.bookshelf.ShelfController;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.library.shelf.render.BookCoverView;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.ContentImporter;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseFragment;
import jp.co.sydatra.base.ebook.view.tutorial.ViewPagerTutorial;
import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorFragment;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;
import jp.co.sydeza.ebooks.R;
import jp.co.sydeza.ebooks.view.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The library screen's jobs, each started from the program's start as a guest. */
@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {

    private LibraryActivity library;
    /**
     * Stays null in the cover test, which never opens a screen; closeLibrary checks for that.
     */
    private ActivityController<LibraryActivity> controller;

    /** The screen closes, so that it leaves the app's event bus as on a device; the server's files go. */
    @After
    public void closeLibrary() {
        if (controller != null) controller.pause().stop().destroy();
        // Removing both files after every test keeps one test's member account and cloud catalogue
        // from reaching the next; a file that was never written just makes delete return false.
        new java.io.File(host.net.ContentServer.get().root, "accounts.tsv").delete();
        new java.io.File(host.net.ContentServer.get().root, "catalogue.tsv").delete();
    }

    /**
     * Each round sleeps 50 ms so background threads can post their results, then runs everything
     * queued on the main looper; idle(10) therefore waits at least half a second.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Gives up silently after 300 rounds, at least 15 seconds of sleeping, so a condition that
        // never holds shows up in the caller's next cast or assertion.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) idle(1);
    }

    private Fragment mainFragment() {
        return library.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
    }

    /** The popup window most lately shown (the settings menu, or a list the menu opened). */
    private static View latestPopup() {
        // Uses the last popup window recorded by the shadow application; once a menu has opened a
        // list, this returns the list's popup and not the menu.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The settings menu of the app bar's overflow button. */
    private View openSettingsMenu() throws Exception {
        library.findViewById(ViewIds.library_button_overflow).performClick();
        idle(2);
        return latestPopup();
    }

    /** The view showing the text, under root, or null. */
    private static View findText(View root, String text) {
        // Depth-first search in child order, returning the first match; contentEquals compares
        // characters, so styled text matches too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static android.net.NetworkCapabilities onlineCapabilities() {
        // Internet and validated are both added so that the active network reports checked
        // internet access.
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        return caps;
    }

    /** Clicks the left drawer's row that shows the text, scrolling the drawer down to it. */
    private void clickDrawerRow(String text) throws Exception {
        View menu = library.findViewById(ViewIds.frame_leftmenu);
        View row = findText(menu, text);
        // The drawer's RecyclerView only has views for rows on screen, so a lower row is absent
        // until the list is scrolled, 200 pixels at a time for up to ten tries; if it never
        // appears, the parent walk below ends the test with an exception.
        for (int i = 0; row == null && i < 10; i++) {
            ((RecyclerView) menu.findViewById(ViewIds.base_left_menu_recyclerview)).scrollBy(0, 200);
            idle(1);
            row = findText(menu, text);
        }
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        idle(10);
    }

    /**
     * A guest's first start: the start screen's guest button, the storage permission dialog (granted),
     * the recommendations screen with its tutorial (closed), then the library button to the shelf.
     */
    private BiaxialBookshelfFragment openShelfAsGuest() throws Exception {
        openLibrary(true);
        // On the recommendations screen this button leads to the shelf.
        library.findViewById(ViewIds.library_fab_sub).performClick();
        // The shelf fragment appears before its data is loaded, so the wait also requires loaded
        // libraryData with at least one section.
        waitFor(() -> mainFragment() instanceof BiaxialBookshelfFragment && ((BiaxialBookshelfFragment) mainFragment()).libraryData != null
                && !((BiaxialBookshelfFragment) mainFragment()).libraryData.getSectionsReadOnly().isEmpty());
        // Extra rounds let layout and drawing settle before tests touch the shelf.
        idle(5);
        return (BiaxialBookshelfFragment) mainFragment();
    }

    /** Up to the recommendations screen; a member signed in on an earlier run goes on from the start screen alone. */
    private void openLibrary(boolean guest) throws Exception {
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        Intent next = null;
        // Stops early for either of two reasons: the start screen shows its buttons, or
        // RootActivity has already started the next screen, as for a member signed in before,
        // whose intent is kept in next.
        for (int i = 0; i < 600 && next == null && root.findViewById(R.id.layout_buttons).getVisibility() != View.VISIBLE; i++) {
            idle(1);
            next = shadowOf(root).getNextStartedActivity();
        }
        if (guest) {
            // For a guest, the guest button starts the library, and its intent replaces next.
            root.findViewById(R.id.button_guest).performClick();
            next = shadowOf(root).getNextStartedActivity();
        }
        // Building the library from the start screen's own intent gives it the same extras it
        // would get on a device.
        controller = Robolectric.buildActivity(LibraryActivity.class, next).setup();
        library = controller.get();
        idle(2);

        // The explanation dialog is a DialogFragment tagged "dialog"; its positive button makes
        // the activity request the system permission.
        DialogFragment permission = (DialogFragment) library.getSupportFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) permission.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        // No system dialog appears here, so the test grants the permissions recorded in the last
        // request and delivers the result itself.
        ShadowActivity.PermissionsRequest request = shadowOf(library).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Pausing before the result and resuming after it follows the order on a device, where the
        // system dialog covers the activity until it answers.
        controller.pause();
        library.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        controller.resume();
        // After the grant the same "dialog" tag is taken by the tutorial, and the wait ends once
        // it is a ViewPagerTutorial.
        waitFor(() -> library.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ViewPagerTutorial);

        library.getSupportFragmentManager().findFragmentByTag("dialog").getView()
                .findViewById(ViewIds.viewpager_tutorial_finish).performClick();
        // Closing the tutorial leaves the BrowseFragment recommendations screen as the main
        // fragment.
        waitFor(() -> mainFragment() instanceof BrowseFragment);
    }

    /** A list row's cover resized after its picture came lays its frame out at the new size. */
    @Test
    public void aCoverResizedAfterItsPictureCameLaysItsFrameOutAgain() {
        BookCoverView cover = BookCoverView.obtain();
        // The cover is first sized 100 by 150 and then gets a 10 by 15 bitmap; the later resize to
        // 60 by 90 must reach the frame node.
        cover.setViewHeight(120);
        cover.setSize(100, 150);
        cover.setCoverBitmap(android.graphics.Bitmap.createBitmap(10, 15, android.graphics.Bitmap.Config.ARGB_8888));
        cover.setSize(60, 90);
        // Bounds are x, y, width, height (bookCentre uses the same layout), so indices 2 and 3
        // must read 60 and 90.
        float[] bounds = cover.getFrameNode().getBounds(new float[4]);
        assertEquals(60, bounds[2], 0);
        assertEquals(90, bounds[3], 0);
    }

    @Test
    public void guestReachesTheShelfWithTheSampleBook() throws Exception {
        BiaxialBookshelfFragment shelf = openShelfAsGuest();
        ShelfController first = shelf.libraryData.getSectionsReadOnly().get(0);
        // A guest's first shelf holds exactly one book, whose title is not empty.
        assertEquals(1, first.books.size());
        assertTrue(first.books.get(0).getBook().getTitle().length() > 0);
    }
    @Test
    public void switchesToAnotherShelfFromTheDrawer() throws Exception {
        openShelfAsGuest();
        // The second shelf is made through the activity's book target; the idle rounds let the
        // drawer list pick it up before the row is looked for.
        library.getBookTarget().createBookShelf("Second shelf", 0);
        idle(10);
        clickDrawerRow("Second shelf");
        assertEquals("Second shelf", ((BiaxialBookshelfFragment) mainFragment()).getLibraryData().getBookShelf().getName());
    }

    @Test
    public void drawerSectionOpensTheShelfSelector() throws Exception {
        openShelfAsGuest();
        library.findViewById(ViewIds.frame_leftmenu).findViewById(ViewIds.base_sidemenu_section_bookselecter).performClick();
        idle(10);
        assertTrue(mainFragment() instanceof LibrarySelectorFragment);
    }

    @Test
    public void theShelfSelectorHidesTheSecretShelfWhileItIsLocked() throws Exception {
        openShelfAsGuest();
        // the user set a secret shelf password earlier and locked the secret shelf
        jp.co.sydatra.base.ebook.util.LibrarySecretUtils.registerSecretPassword("1234");
        jp.co.sydatra.base.ebook.util.LibrarySecretUtils.setLibraryLocked(true);
        library.findViewById(ViewIds.frame_leftmenu).findViewById(ViewIds.base_sidemenu_section_bookselecter).performClick();
        idle(10);
        LibrarySelectorFragment selector = (LibrarySelectorFragment) mainFragment();
        // With the secret shelf locked the selector has only two tabs, and the first is the
        // ordinary bookshelf.
        assertEquals(2, selector.mTabs.getTabCount());
        assertEquals(library.getString(StringResourceIds.library_menu_bookshelf), selector.mTabs.getTabAt(0).getText().toString());
    }

    @Test
    public void settingsMenuSetsTheDrawerSwipeArea() throws Exception {
        openShelfAsGuest();
        // The side-range spinner opens its own popup list, which latestPopup then returns.
        openSettingsMenu().findViewById(ViewIds.library_spinner_siderange).performClick();
        idle(2);
        ListView list = (ListView) latestPopup().findViewById(ViewIds.list_popup_panel_list);
        // performItemClick takes the row view, its position and its id; all three point at the
        // third row, after which the stored common side range reads -1.
        list.performItemClick(list.getChildAt(2), 2, 2);
        idle(2);
        assertEquals(-1, AppSettings.getCommonSideRange());
    }

    @Test
    public void storeButtonOpensTheStore() throws Exception {
        openShelfAsGuest();
        library.findViewById(ViewIds.library_fab_main).performClick();
        idle(5);
        // The store screen is not actually run; the shadow records the intent, and its component
        // names StoreActivity.
        Intent store = shadowOf(library).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
    }

    @Test
    public void drawerImportsABookFileFromTheDownloads() throws Exception {
        java.io.File downloads = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        // The file is written before the library opens, so it is already in the downloads folder
        // when the import row is used.
        downloads.mkdirs();
        java.nio.file.Files.write(new java.io.File(downloads, "Imported.book").toPath(), "# One\nA page.".getBytes("UTF-8"));
        openShelfAsGuest();
        clickDrawerRow(library.getString(StringResourceIds.library_menu_cloud_import));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(20);
        ShelfController first = ((BiaxialBookshelfFragment) mainFragment()).libraryData.getSectionsReadOnly().get(0);
        // The first section then holds two books: the guest's sample book and the imported one.
        assertEquals(2, first.books.size());
    }
    @Test
    public void memberPutsACloudBookBackOnTheShelf() throws Exception {
        // Each call uses its own product id; the flag chooses whether the screen goes through a
        // leave-and-return cycle before the book is tapped.
        putBackACloudBook("p100", false);
    }
    @Test
    public void aCloudBookIsPutBackAfterTheUserCameBackToTheApp() throws Exception {
        putBackACloudBook("p101", true);
    }
    @Test
    public void theCloudBookshelfLoadsItsNextPageAtItsLastBook() throws Exception {
        openCloudBookshelf("p102");
        View row = findText(library.findViewById(ViewIds.library_main_frame), "Cloud Book");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        jp.co.sydatra.base.ebook.library.cloudlist.CloudListAdapter adapter = (jp.co.sydatra.base.ebook.library.cloudlist.CloudListAdapter) list.getAdapter();
        adapter.fragment.mPage = 2; // the server's answer named a next page
        // Binding the last position again while a next page is named should start a load task; the
        // row itself is reused only to get a holder of the right type.
        adapter.onBindViewHolder((jp.co.sydatra.base.ebook.view.library.cloud.LibraryCloudContentsFragment.LibraryCloudListViewHolder) list.getChildViewHolder(row), adapter.getItemCount() - 1);
        assertTrue(adapter.fragment.mLoadTask != null);
    }
    /** The cloud bookshelf of a member whose cloud holds a book (no cover) that is not on this device. */
    private void openCloudBookshelf(String programId) throws Exception {
        java.io.File server = host.net.ContentServer.get().root;
        // The account on the server and the credentials saved in the app describe the same member,
        // so openLibrary(false) opens the library signed in.
        java.nio.file.Files.write(new java.io.File(server, "accounts.tsv").toPath(), "reader@example.com\tsecret\tm0001\n".getBytes("UTF-8"));
        AppSettings.saveCredentials("reader@example.com", "m0001", "secret");
        openLibrary(false);
        idle(10);
        // the member's cloud holds a book that is not on this device; the device goes online
        java.nio.file.Files.write(new java.io.File(server, "catalogue.tsv").toPath(), (programId + "\ti" + programId.substring(1) + "\tCloud Book\tAn Author\t\t\t\n").getBytes("UTF-8"));
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        // The network is put online before the cloud row is clicked; the guest test shows that the
        // same row asks for a sign-in when there is no member.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), onlineCapabilities());
        clickDrawerRow(library.getString(StringResourceIds.library_menu_cloud_bookshelf));
        idle(20);
    }
    /** A member whose cloud holds a book that is not on this device puts it back from the cloud bookshelf, after leaving the app and coming back if asked. */
    private void putBackACloudBook(String programId, boolean leaveAndComeBack) throws Exception {
        openCloudBookshelf(programId);
        if (leaveAndComeBack) {
            // Going through pause, stop, start and resume in that order is how leaving the app and
            // coming back looks to the activity.
            controller.pause().stop().start().resume();
            idle(5);
        }
        View book = findText(library.findViewById(ViewIds.library_main_frame), "Cloud Book");
        while (!book.hasOnClickListeners()) book = (View) book.getParent();
        // Tapping the book opens a confirmation dialog, whose positive button puts the book back.
        book.performClick();
        idle(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        // A positive book id for the product id shows that the book is now in this device's book
        // database.
        assertTrue(jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common.instance.getBookIdByProductId(programId, null) > 0);
    }
    /** The titles of the books on the shelf shown. */
    private java.util.List<String> shownTitles() {
        java.util.List<String> titles = new java.util.ArrayList<>();
        // Collects titles from every section, not only the first, since a synced book may land in
        // any of them.
        for (Object row : ((BiaxialBookshelfFragment) mainFragment()).libraryData.getSectionsReadOnly()) {
            for (jp.co.sydatra.base.ebook.bookshelf.BookItem book : ((ShelfController) row).books) titles.add(book.getBook().getTitle());
        }
        return titles;
    }

    @Test
    public void syncedBooksShowOnTheOpenShelf() throws Exception {
        java.io.File server = host.net.ContentServer.get().root;
        java.nio.file.Files.write(new java.io.File(server, "accounts.tsv").toPath(), "reader@example.com\tsecret\tm0001\n".getBytes("UTF-8"));
        // Credentials are saved and the network goes online before the library opens, so the
        // library starts as a member and online.
        AppSettings.saveCredentials("reader@example.com", "m0001", "secret");
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), onlineCapabilities());
        openLibrary(false);
        library.findViewById(ViewIds.library_fab_sub).performClick();
        // The sync button exists only in the member's shelf layout, so the wait also covers that
        // layout being in place.
        waitFor(() -> library.findViewById(ViewIds.library_button_sync_dl) != null && mainFragment() instanceof BiaxialBookshelfFragment
                && ((BiaxialBookshelfFragment) mainFragment()).libraryData != null);
        idle(5);
        // The catalogue entry is added only after the shelf has loaded; the book can then arrive
        // only through the sync button.
        java.nio.file.Files.write(new java.io.File(server, "catalogue.tsv").toPath(), "p200\ti200\tSynced Book\tAn Author\t\t\t\n".getBytes("UTF-8"));
        library.findViewById(ViewIds.library_button_sync_dl).performClick();
        waitFor(() -> shownTitles().contains("Synced Book"));
        // Passing the title list as the message shows what the shelf held if the synced book is
        // missing.
        assertTrue(shownTitles().toString(), shownTitles().contains("Synced Book"));
    }

    /** The centre of the i-th book of the shelf's first row, in the shelf view's coordinates. */
    private static float[] bookCentre(BiaxialBookshelfFragment shelf, int i) {
        final java.util.List<PageSprite> sprites = new java.util.ArrayList<>();
        ((PageView) shelf.itemLoader.getFirstItem()).items.forEachItem(entry -> {
            if (entry.getItem() instanceof PageSprite) sprites.add((PageSprite) entry.getItem());
            return false;
        });
        app.layer.Layer node = sprites.get(i).getRootNode();
        float[] bounds = node.getBounds(new float[4]);
        // Bounds are x, y, width, height, so the centre is x plus half the width, and likewise for
        // y: bounds 10, 20, 100, 150 give 60, 95. That point is then converted from the sprite's
        // node to the root layer.
        return node.convertPointToLayer(new float[] {bounds[0] + bounds[2] / 2, bounds[1] + bounds[3] / 2}, node.getRootLayer());
    }

    private static void touch(View view, long down, int action, float[] point) {
        // Every event of one gesture shares the same down time; only the event time advances.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, point[0], point[1], 0));
    }

    /** Long-presses the point, drags to the other, lifts. */
    private static void longPressAndDrag(View view, float[] from, float[] to) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, from);
        // Holding still for 800 ms is longer than the platform's default long-press timeout, so
        // the press counts as long before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        for (int k = 1; k <= 10; k++) {
            // Ten moves step evenly along the line: from x 0 to x 100 they land on 10, 20 and so
            // on up to 100, with 30 ms of looper time between them.
            touch(view, down, MotionEvent.ACTION_MOVE, new float[] {from[0] + (to[0] - from[0]) * k / 10, from[1] + (to[1] - from[1]) * k / 10});
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        touch(view, down, MotionEvent.ACTION_UP, to);
    }

    /** Two fingers spread apart from 80 to 272 pixels around the view's centre. */
    private static void pinchOut(View view) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 12; step++) {
            for (int k = 0; k < 2; k++) {
                fingers[k].id = k;
                // Each finger sits 40 + 8 × step pixels from the centre: 40 at step 0 (80 apart)
                // and 136 at step 12 (272 apart), a spread of 3.4 times.
                at[k].x = view.getWidth() / 2f + (k == 0 ? -1 : 1) * (40 + step * 8);
                at[k].y = view.getHeight() / 2f;
            }
            // Step 0 puts the second finger down, step 12 lifts it, and the steps between are
            // moves.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN : step == 12 ? MotionEvent.ACTION_POINTER_UP : MotionEvent.ACTION_MOVE;
            // A gesture must begin with ACTION_DOWN for one pointer before a second pointer can go
            // down.
            if (step == 0) view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    action | (step % 12 == 0 ? 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : 0), 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The final ACTION_UP ends the gesture after the second finger has lifted.
        touch(view, down, MotionEvent.ACTION_UP, new float[] {at[1].x, at[1].y});
    }
    @Test
    public void guestIsAskedToSignInForTheCloudBookshelf() throws Exception { // not signed in
        openShelfAsGuest();
        shadowOf(library.getSystemService(android.net.ConnectivityManager.class)).setNetworkCapabilities(
                library.getSystemService(android.net.ConnectivityManager.class).getActiveNetwork(), onlineCapabilities());
        clickDrawerRow(library.getString(StringResourceIds.library_menu_cloud_bookshelf));
        // The shelf stays as the main fragment, and the latest dialog carries the login message
        // instead of a cloud list.
        assertTrue(mainFragment() instanceof BiaxialBookshelfFragment);
        assertEquals(library.getString(StringResourceIds.login_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void dragAndDropRearrangesTheShelf() throws Exception {
        openShelfAsGuest();
        java.io.File file = new java.io.File(library.getFilesDir(), "Second.book");
        java.nio.file.Files.write(file.toPath(), "# One\nA page.".getBytes("UTF-8"));
        // The second book is imported directly with ContentImporter, and accessOpenBookShelf then
        // reloads the shelf so that the book shows.
        new ContentImporter(NativeMethodBase.instance).importFile(file.getPath(), file.getName(), "", "", "");
        LibraryActivity.accessOpenBookShelf(library, null);
        idle(20);
        BiaxialBookshelfFragment shelf = (BiaxialBookshelfFragment) mainFragment();
        float[] first = bookCentre(shelf, 0), second = bookCentre(shelf, 1);
        // The drop point is 30 pixels right of the second book's centre, past its middle, so the
        // first book is moved behind it.
        longPressAndDrag(shelf.getView(), first, new float[] {second[0] + 30, second[1]});
        idle(10);
        // The shelf is reopened so that the order is read back from storage, not from the fragment
        // that did the drag.
        LibraryActivity.accessOpenBookShelf(library, null);
        idle(20);
        ShelfController row = ((BiaxialBookshelfFragment) mainFragment()).libraryData.getSectionsReadOnly().get(0);
        // After the drag, the imported book, titled Second, is first in the row.
        assertEquals("Second", row.books.get(0).getBook().getTitle());
    }

    @Test
    public void spineModeShowsTheChosenBookAsASpine() throws Exception {
        BiaxialBookshelfFragment shelf = openShelfAsGuest();
        float[] book = bookCentre(shelf, 0);
        // A long press that does not move changes mode without rearranging anything.
        longPressAndDrag(shelf.getView(), book, book);
        idle(5);
        long down = SystemClock.uptimeMillis(); // a tap checks the book
        touch(shelf.getView(), down, MotionEvent.ACTION_DOWN, book);
        touch(shelf.getView(), down, MotionEvent.ACTION_UP, book);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idle(3);
        SpeedDialView dial = library.findViewById(ViewIds.library_speed_dial_menu);
        dial.open();
        idle(3);
        ((FabWithLabelView) dial.findViewById(2)).getFab().performClick();
        idle(3);
        // The chosen book is now shown by its back cover, which is what the spine mode shows.
        assertTrue(shelf.libraryData.getSectionsReadOnly().get(0).books.get(0).isBackCover());
    }

    @Test
    public void pinchZoomsTheShelfAndTheMenuResetsIt() throws Exception {
        BiaxialBookshelfFragment shelf = openShelfAsGuest();
        pinchOut(shelf.getView());
        idle(5);
        // Both the fragment's scale and the saved setting must grow past 1.5 after the 3.4-fold
        // finger spread.
        assertTrue(shelf.scale > 1.5f);
        assertTrue(AppSettings.getLibraryDisplayScaleBiaxial() > 1.5f);
        openSettingsMenu().findViewById(ViewIds.library_button_default_scale).performClick();
        idle(2);
        // The menu's default-scale button puts both values back to exactly 1.0.
        assertEquals(1.0f, shelf.scale, 0f);
        assertEquals(1.0f, AppSettings.getLibraryDisplayScaleBiaxial(), 0f);
    }

    /** Picks the row of the popup list shown last that reads the text. */
    private static void pickFromPopup(String text) throws Exception {
        ListView list = (ListView) latestPopup().findViewById(ViewIds.list_popup_panel_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.contentEquals(list.getAdapter().getItem(i).toString())) {
                // Child i matches adapter position i only while the list's first visible row is
                // row 0.
                list.performItemClick(list.getChildAt(i), i, i);
                idle(5);
                return;
            }
        }
        // A label not found ends the test here, so a missing entry is reported before any later
        // assertion.
        throw new AssertionError("no popup item " + text);
    }

    /** The settings menu's background spinner, then its entry of that label. */
    private void chooseBackground(int label) throws Exception {
        openSettingsMenu().findViewById(ViewIds.library_spinner_background).performClick();
        idle(2);
        pickFromPopup(library.getString(label));
    }

    @Test
    public void aColourBackgroundIsAppliedAndTheMenuOpensAgain() throws Exception {
        BiaxialBookshelfFragment shelf = openShelfAsGuest();
        chooseBackground(StringResourceIds.library_background_dark);
        assertEquals(0xFF303030, ((android.graphics.drawable.ColorDrawable) shelf.itemLoader.background).getColor());
        // The spinner's popup is dismissed first, so openSettingsMenu's latestPopup returns the
        // reopened menu.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        View menu = openSettingsMenu();
        // The reopened menu's spinner shows the dark label, so the chosen background is kept in
        // the menu.
        assertTrue(findText(menu.findViewById(ViewIds.library_spinner_background), library.getString(StringResourceIds.library_background_dark)) != null);
    }

    /** A picture of the gallery (external storage documents), as the document picker hands it over (null bytes: its provider hands no file over). */
    private static android.net.Uri galleryPicture(String name, byte[] bytes) throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // With null bytes no file is written, and the provider's openFile returns null.
        if (bytes != null) java.nio.file.Files.write(file.toPath(), bytes);
        android.content.ContentProvider documents = new android.content.ContentProvider() {
                    @Override public boolean onCreate() { return true; }
                    @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
                    @Override public String getType(android.net.Uri u) { return null; }
                    @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
                    @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
                    @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
                    @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri u, String mode) throws java.io.FileNotFoundException {
                        // Only openFile matters to the picker result; every other operation
                        // answers null or 0.
                        return bytes == null ? null : android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
                    }
                };
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = "com.android.externalstorage.documents";
        documents.attachInfo(RuntimeEnvironment.getApplication(), info);
        // Registering under the documents authority makes the content resolver send this URI to
        // the provider built above.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(info.authority, documents);
        return android.provider.DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Pictures/" + name);
    }

    /** The wallpaper entry, the gallery in its list, and the picture picked there. */
    private void pickWallpaper(android.net.Uri picture) throws Exception {
        chooseBackground(StringResourceIds.library_background_wallpaper);
        pickFromPopup("Image from the gallery");
        Intent picker = shadowOf(library).getNextStartedActivity();
        // The gallery entry must start the system document picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The picker's answer is delivered as on a device, RESULT_OK with the picture's URI as the
        // data.
        shadowOf(library).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(picture));
        idle(5);
    }

    @Test
    public void aGalleryPictureBecomesTheShelfsWallpaper() throws Exception {
        BiaxialBookshelfFragment shelf = openShelfAsGuest();
        // The file holds only the six-byte GIF signature, and the wallpaper code answers with the
        // unsupported-format toast.
        pickWallpaper(galleryPicture("wall.gif", new byte[] {'G', 'I', 'F', '8', '9', 'a'}));
        assertEquals(library.getString(StringResourceIds.library_wallpaper_unsupported_format), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The wallpaper list is still showing after the failure, so it is dismissed before the
        // second try opens the menu again.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        android.graphics.Bitmap png = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        png.eraseColor(0xFF2040C0);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // PNG is lossless, so pixel (0, 0) of the wallpaper keeps the exact colour filled in
        // above.
        png.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bytes);
        pickWallpaper(galleryPicture("wall.png", bytes.toByteArray()));
        android.graphics.drawable.BitmapDrawable wallpaper = (android.graphics.drawable.BitmapDrawable) shelf.itemLoader.background;
        assertEquals(0xFF2040C0, wallpaper.getBitmap().getPixel(0, 0));
    }

    @Test
    public void aGalleryPictureItsProviderCannotHandOverIsReportedAsFailed() throws Exception {
        openShelfAsGuest();
        // Null bytes make the provider hand over no file, which is reported with the
        // download-failed toast.
        pickWallpaper(galleryPicture("gone.png", null));
        assertEquals(library.getString(StringResourceIds.library_wallpaper_download_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
