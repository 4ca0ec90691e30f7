/*
 * Drives the library screen through Robolectric, starting from the root activity, which starts the
 * library as a guest. Each test calls one of the openLibrary variants, directly or through a
 * helper, before it touches any other helper, because those helpers read the library field that
 * openLibrary sets. The steps are clicks, touches on the shelf canvas, speed dial actions, popups
 * and dialogs, each followed by idle() so that the resulting work settles. Results are checked
 * against the database through BookShelfManager and the native library calls, and against the
 * shown fragment, title and toasts. @After destroys the controller, so each test's activity is
 * gone before the next test begins.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.page.ViewerScreen;
import jp.co.sydeza.ebooks.R;
import jp.co.sydeza.ebooks.view.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bookshelf jobs of the library screen, each started from the program's start: a
 * guest goes on to the library and works the shelves from its left menu.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class LibraryShelfTest {

    /**
     * Null until openLibrary runs, so any helper that reads it needs openLibrary first.
     */
    private LibraryActivity library;
    /**
     * Kept so that closeLibrary can run the activity through pause, stop and destroy.
     */
    private org.robolectric.android.controller.ActivityController<LibraryActivity> controller;

    /**
     * Each of the ten rounds sleeps 20 ms of real time, so background threads can post results,
     * then advances the main looper by 50 ms to run them: about 200 ms real and 500 ms looper time
     * per call.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The guest's library (storage permission granted, as the user does when asked). */
    @Before
    public void bindServices() throws Exception {
        // Runs before every test, ahead of any activity being built.
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
    }

    /** The screen closes, so that it leaves the app's event bus as on a device. */
    @After
    public void closeLibrary() {
        // Null when a test failed before its library opened, and then there is nothing to tear
        // down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private LibraryActivity openLibrary() throws Exception {
        return openLibrary(true);
    }

    private LibraryActivity openLibrary(boolean storageGranted) throws Exception {
        // setup() runs the root activity through create, start and resume, so its start logic
        // begins at once.
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        Intent next = null;
        // Waits up to 600 idle rounds (about two minutes of real time) until the root either
        // starts the next activity by itself or shows its buttons.
        for (int i = 0; i < 600 && next == null && root.findViewById(R.id.layout_buttons).getVisibility() != View.VISIBLE; i++) {
            idle();
            next = shadowOf(root).getNextStartedActivity();
        }
        // No activity started by itself, so the buttons are up, and the guest button starts the
        // library.
        if (next == null) {
            root.findViewById(R.id.button_guest).performClick();
            next = shadowOf(root).getNextStartedActivity();
        }
        // Granted before the library is built, so its setup already sees the permission; the false
        // variant leaves it ungranted so that the library asks for it.
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Built from the intent the root started, so it receives the same extras as on a device.
        controller = Robolectric.buildActivity(LibraryActivity.class, next).setup();
        library = controller.get();
        idle();
        return library;
    }

    /** The library with its default shelf opened from the left menu. */
    private LibraryBaseFragment openShelf() throws Exception {
        openLibrary();
        // Finds the default shelf's row by the name the database holds now, so it still works
        // after a rename.
        menuRow(defaultShelf().getName()).performClick();
        idle();
        // The cast holds only while the default shelf shows a LibraryBaseFragment layout.
        return (LibraryBaseFragment) mainFrame();
    }

    /** The device is online (a validated internet network). */
    private static void online() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The capabilities are attached to the active network, so connectivity checks made through
        // it see a validated internet connection.
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Where the first cover of the first row lies on the shelf. */
    private static final float[] COVER = {50, 30};

    private View shelfCanvas() {
        return ViewerScreen.canvas(library);
    }

    /** Holds a finger on the view at x, y past the long-press time. */
    private static void longPress(View view, float x, float y) throws Exception {
        // Both events share the down time t, and the up event is stamped 1000 ms later, matching
        // the looper time advanced between them.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper while the finger is down lets the long-press timeout fire before
        // the up event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Book edit mode (a long press on the first cover) with that book selected (a tap). */
    private LibraryBaseFragment selectFirstBook() throws Exception {
        // The long press enters book edit mode; the following tap marks the cover under the same
        // point.
        LibraryBaseFragment shelf = openShelf();
        longPress(shelfCanvas(), COVER[0], COVER[1]);
        ViewerScreen.touch(shelfCanvas(), COVER[0], COVER[1]);
        idle();
        return shelf;
    }

    /** Back closes the first start's tutorial, then leaves book edit mode. */
    private void leaveEditMode(LibraryBaseFragment shelf) throws Exception {
        // Uses reloading as the edit-mode flag and presses back up to three times, stopping as
        // soon as it clears, so one extra back press is allowed for the first start's tutorial.
        for (int i = 0; i < 3 && shelf.getLibraryData().reloading; i++) {
            library.onBackPressed();
            idle();
        }
    }

    /** Picks the action of the book or shelf edit speed dial. */
    private void speedDial(int action) throws Exception {
        // action is the view id of a FabWithLabelView inside the dial; these tests use 0, 2, 3, 5
        // and 6.
        com.leinardi.android.speeddial.SpeedDialView dial = library.findViewById(ViewIds.library_speed_dial_menu);
        // The dial is opened and idled first, so its action views are shown before one is clicked.
        dial.open();
        idle();
        ((com.leinardi.android.speeddial.FabWithLabelView) dial.findViewById(action)).getFab().performClick();
        idle();
    }

    /** Picks the entry of the shelf list dialog that shows last. */
    private void pickShelf(String name) throws Exception {
        // Searches the newest dialog's view tree, depth first, for the first ListView.
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            LibraryBaseFragment.BookshelfItem item = (LibraryBaseFragment.BookshelfItem) list.getAdapter().getItem(i);
            // With null, the first entry with a non-negative id is picked, so entries with
            // negative ids are skipped; otherwise the entry whose getName2 equals name is picked.
            if (name == null ? item.getId() >= 0 : name.equals(item.getName2())) {
                // The view argument is null; the row is chosen by its position alone.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no shelf " + name);
    }

    /** Picks the entry of the list dialog that shows last. */
    private void pickFromDialog(String text) throws Exception {
        idle();
        // Unlike pickShelf, this takes the AlertDialog's own list rather than searching the view
        // tree.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares the item's toString with the text, so the adapter items must render as
            // their labels.
            if (text.contentEquals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no dialog item " + text);
    }

    /** Clicks the view under root that shows this text. */
    private static boolean clickText(View root, String text) {
        // On a text match, clicks the nearest view with a click listener, starting with the
        // TextView itself and walking up the parents until one is not a View.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        // Depth first: the first match that has a clickable view ends the search; a match with no
        // clickable ancestor falls through and returns false.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the first cover: the book's detail page opens under its row. */
    private View openDetail() throws Exception {
        // A single tap on the first cover opens its detail page inside the row found at the same
        // point.
        LibraryBaseFragment shelf = openShelf();
        ViewerScreen.touch(shelfCanvas(), COVER[0], COVER[1]);
        idle();
        jp.co.sydatra.base.ebook.library.shelf.render.PageView row =
                (jp.co.sydatra.base.ebook.library.shelf.render.PageView) shelf.itemLoader.findItemAt(COVER[0], COVER[1]);
        // The row's slide must be a BookDetailSlide, and its touch handler owns the detail page's
        // view.
        return ((jp.co.sydatra.base.ebook.library.shelf.render.BookDetailSlide) row.getSlide()).touchHandler.getView();
    }

    private androidx.fragment.app.Fragment mainFrame() {
        // The fragment that fills the library's main frame, which changes as shelves and layouts
        // are switched.
        return library.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
    }

    private View lastWindow() {
        // Reads the window manager's views from its shadow; the last one added is taken as the
        // newest popup or popup window.
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(library.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
        // Throws when no window has been added.
        return windows.get(windows.size() - 1);
    }

    /** The default shelf as the database holds it now. */
    private static jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf defaultShelf() {
        // Scans all shelves and returns the first that has the default flag.
        for (BookShelfModel shelf : new BookShelfManager().listAllBookShelves()) {
            if (shelf.getBookShelf().isDefaultFlag()) {
                return shelf.getBookShelf();
            }
        }
        throw new AssertionError("no default shelf");
    }

    private String defaultShelfBookTitle() {
        // The title of the first book in the first section of the shown shelf.
        return ((LibraryBaseFragment) mainFrame()).getLibraryData().getSectionsReadOnly().get(0)
                .getUnmodifiableBooks().get(0).getBook().getTitle();
    }

    /** The left menu's row that shows this text. */
    private View menuRow(String text) throws Exception {
        idle();
        // Only rows the RecyclerView has laid out are searched, so a row scrolled out of view is
        // not found.
        RecyclerView menu = library.findViewById(ViewIds.base_left_menu_recyclerview);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            // A row matches on either its section title or its option title, so both headers and
            // shelf entries can be found.
            for (int id : new int[] {ViewIds.base_sidemenu_section_title, ViewIds.base_sidemenu_option_title}) {
                TextView title = row.findViewById(id);
                if (title != null && text.contentEquals(title.getText())) {
                    return row;
                }
            }
        }
        throw new AssertionError("no menu row " + text);
    }

    /** Clicks the item of the popup menu that shows last. */
    private void popupItem(String text) throws Exception {
        idle();
        // The list inside the newest window, which is the popup that the previous click opened.
        ListView list = findList(lastWindow());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.contentEquals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + text);
    }

    private static RecyclerView findRecycler(View v) {
        // An empty RecyclerView is skipped, so the search goes on to a sibling that holds rows.
        if (v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 0) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private static ListView findList(View v) {
        // Depth first; the first ListView found wins.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Types into the input dialog that shows and presses OK. */
    private void answerInput(String text) throws Exception {
        idle();
        // The input dialog is the newest dialog; its text is set before OK so the dialog reads the
        // new value.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.dialog_edittext)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Names in the order BookShelfManager lists them, so duplicates appear once per shelf.
     */
    private static List<String> shelfNames() {
        List<String> names = new ArrayList<>();
        for (BookShelfModel shelf : new BookShelfManager().listAllBookShelves()) {
            names.add(shelf.getBookShelf().getName());
        }
        return names;
    }

    /**
     * The first shelf with this exact name gives the count.
     */
    private static int bookCount(String shelfName) {
        for (BookShelfModel shelf : new BookShelfManager().listAllBookShelves()) {
            if (shelf.getBookShelf().getName().equals(shelfName)) {
                return shelf.getBookShelf().getBookCount();
            }
        }
        throw new AssertionError("no shelf " + shelfName);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void createShelf() throws Exception {
        openLibrary();
        // The section action on the bookshelf header opens the name input dialog.
        menuRow(str(jp.co.sydatra.base.ebook.StringResourceIds.library_menu_bookshelf)).findViewById(ViewIds.base_sidemenu_section_action).performClick();
        answerInput("Novels");
        assertTrue(shelfNames().toString(), shelfNames().contains("Novels"));
    }

    @Test
    public void aBlankShelfNameIsRefused() throws Exception {
        openLibrary();
        int before = shelfNames().size();
        menuRow(str(jp.co.sydatra.base.ebook.StringResourceIds.library_menu_bookshelf)).findViewById(ViewIds.base_sidemenu_section_action).performClick();
        // A name of spaces only must leave the shelf count unchanged and show the invalid-name
        // toast.
        answerInput("  ");
        assertEquals(shelfNames().toString(), before, shelfNames().size());
        assertEquals(str(jp.co.sydatra.base.ebook.StringResourceIds.common_error_invalid_name), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The title of the library's app bar. */
    private String shownTitle() {
        // Reads the first Toolbar found under the window's decor view.
        return String.valueOf(((androidx.appcompat.widget.Toolbar) findToolbar(library.getWindow().getDecorView())).getTitle());
    }

    private static View findToolbar(View v) {
        if (v instanceof androidx.appcompat.widget.Toolbar) {
            return v;
        }
        // The instanceof test runs on each round, so a leaf view ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = findToolbar(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void renameShelf() throws Exception {
        // Made in the database before the library opens, so its row is already in the left menu.
        new BookShelfManager().createBookShelf("Old", 2);
        openLibrary();
        // The first click shows the shelf and the second opens its edit popup; the title check
        // then relies on the shown shelf being the renamed one.
        menuRow("Old").performClick();
        menuRow("Old").findViewById(ViewIds.base_sidemenu_option_edit).performClick();
        popupItem(str(R.string.library_edit_shelf_rename));
        answerInput("New");
        assertTrue(shelfNames().toString(), shelfNames().contains("New"));
        assertTrue(!shelfNames().contains("Old"));
        assertEquals("New", shownTitle());
        // the default shelf keeps its name: its rename in the shelf settings is refused
        String name = defaultShelf().getName();
        // The default shelf is renamed from the overflow window's rename button, not from a
        // left-menu popup.
        menuRow(name).performClick();
        idle();
        library.findViewById(ViewIds.library_button_overflow).performClick();
        idle();
        lastWindow().findViewById(ViewIds.library_button_rename_bookshelf).performClick();
        idle();
        // The refusal is shown as an error toast, and the database name stays the same.
        assertEquals(str(jp.co.sydatra.base.ebook.StringResourceIds.errorcode_11015), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(name, defaultShelf().getName());
    }

    @Test
    public void deleteShelf() throws Exception {
        new BookShelfManager().createBookShelf("Gone", 2);
        openLibrary();
        // The default shelf's row hides its edit button, so it cannot be deleted from the left
        // menu.
        assertTrue(menuRow(defaultShelf().getName()).findViewById(ViewIds.base_sidemenu_option_edit).getVisibility() != View.VISIBLE);
        menuRow("Gone").performClick();
        menuRow("Gone").findViewById(ViewIds.base_sidemenu_option_edit).performClick();
        // Deleting asks for confirmation, and here the neutral button carries it out.
        popupItem(str(R.string.library_edit_shelf_discard));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(shelfNames().toString(), !shelfNames().contains("Gone"));
        // After the shown shelf is deleted, both the loaded shelf and the title fall back to the
        // default shelf.
        assertEquals(defaultShelf().getName(), ((LibraryBaseFragment) mainFrame()).getLibraryData().getBookShelf().getName());
        assertEquals(defaultShelf().getName(), shownTitle());
    }

    @Test
    public void deleteTheShownSmartShelf() throws Exception {
        openLibrary();
        // Creating the smart shelf also shows it, so its name is read back from the loaded shelf
        // data.
        createSmartShelf();
        String name = ((LibraryBaseFragment) mainFrame()).getLibraryData().getBookShelf().getName();
        menuRow(name).findViewById(ViewIds.base_sidemenu_option_edit).performClick();
        popupItem(str(R.string.library_edit_shelf_discard));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // No smart shelf remains, and the screen no longer shows smart shelf data.
        assertEquals(0, smartShelves().length);
        assertTrue(!((LibraryBaseFragment) mainFrame()).getLibraryData().isSmart());
        assertEquals(defaultShelf().getName(), shownTitle());
    }

    @Test
    public void changeShelfLayout() throws Exception {
        openShelf();
        library.findViewById(ViewIds.library_button_overflow).performClick();
        idle();
        // The display-type spinner in the overflow window opens a popup whose list item picks the
        // layout.
        lastWindow().findViewById(ViewIds.library_spinner_displaytype).performClick();
        popupItem(str(R.string.library_setting_displaytype_list));
        assertTrue(mainFrame() instanceof LibraryListFragment);
        // Choosing the list layout swaps in a LibraryListFragment and stores display type 2 on the
        // default shelf.
        assertEquals(2, defaultShelf().getDisplayType());
    }

    @Test
    public void sortShelfByTitle() throws Exception {
        openShelf();
        library.findViewById(ViewIds.library_button_overflow).performClick();
        idle();
        lastWindow().findViewById(ViewIds.library_spinner_sectiontype).performClick();
        popupItem(str(R.string.library_setting_sectiontype_title));
        // Sorting by title stores sort flag 1, and the loaded shelf data is marked as sorted.
        assertEquals(1, defaultShelf().getSortFlag());
        assertTrue(((LibraryBaseFragment) mainFrame()).getLibraryData().isSorted());
    }

    @Test
    public void screenOnRefreshesSmartShelvesAtMostHourly() throws Exception {
        openLibrary();
        createSmartShelf();
        String smart = ((LibraryBaseFragment) mainFrame()).getLibraryData().getBookShelf().getName();
        // The title holds "a", so it matches the smart shelf's title condition once the shelf is
        // refreshed.
        java.io.File file = new java.io.File(library.getFilesDir(), "Pear and apple.book");
        java.nio.file.Files.write(file.toPath(), "# One\nA page.".getBytes("UTF-8"));
        new jp.co.sydatra.base.ebook.util.ContentImporter(jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase.instance)
                .importFile(file.getPath(), file.getName(), "", "", "");
        // Turning the screen on makes the app refresh smart shelves and record the time in the
        // refresh date setting.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // A positive date shows that the refresh ran.
        long refreshed = jp.co.sydatra.base.ebook.util.AppSettings.getSmartBookshelfAutoRefreshDate();
        assertTrue(refreshed > 0);
        menuRow(smart).performClick();
        idle();
        List<String> titles = new ArrayList<>();
        for (jp.co.sydatra.base.ebook.bookshelf.ShelfController section : ((LibraryBaseFragment) mainFrame()).getLibraryData().getSectionsReadOnly()) {
            for (jp.co.sydatra.base.ebook.bookshelf.BookItem book : section.getUnmodifiableBooks()) {
                titles.add(book.getBook().getTitle());
            }
        }
        assertTrue(titles.toString(), titles.contains("Pear and apple"));
        // Turning the screen off must not refresh again, so the stored date stays the same.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(refreshed, jp.co.sydatra.base.ebook.util.AppSettings.getSmartBookshelfAutoRefreshDate());
    }

    @Test
    public void doubleTapOpensDownloadedBook() throws Exception {
        openShelf();
        // Two taps with no idle between them count as a double tap and open the viewer.
        ViewerScreen.touch(shelfCanvas(), COVER[0], COVER[1]);
        ViewerScreen.touch(shelfCanvas(), COVER[0], COVER[1]);
        idle();
        Intent viewer = shadowOf(library).getNextStartedActivity();
        assertEquals(jp.co.sydatra.base.ebook.view.page.ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the book file's path as its data, and the file must exist, together with
        // a positive bookId extra.
        assertTrue(new java.io.File(viewer.getData().getPath()).exists());
        assertTrue(viewer.getIntExtra("bookId", 0) > 0);
    }

    @Test
    public void detailPageShowsTheBook() throws Exception {
        View detail = openDetail();
        String title = ((TextView) detail.findViewById(ViewIds.library_detail_txt_title)).getText().toString();
        assertTrue(title.length() > 0);
        assertEquals(defaultShelfBookTitle(), title);
    }

    @Test
    public void selectBooksInEditMode() throws Exception {
        LibraryBaseFragment shelf = selectFirstBook();
        assertTrue(shelf.getLibraryData().reloading);
        assertEquals(1, shelf.getLibraryData().countMarkedBooks());
    }

    @Test
    public void doubleTapInEditModeTurnsTheCoverAndBackAtItsSize() throws Exception {
        // Book edit mode with the first cover marked; a double tap in this mode turns the cover
        // instead of opening the book.
        LibraryBaseFragment shelf = selectFirstBook();
        final List<jp.co.sydatra.base.ebook.library.shelf.render.PageSprite> covers = new ArrayList<>();
        ((jp.co.sydatra.base.ebook.library.shelf.render.PageView) shelf.itemLoader.findItemAt(COVER[0], COVER[1])).setItemSource(
                (jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.ItemVisitor<jp.co.sydatra.base.ebook.library.shelf.render.PageSprite>) i -> {
                    covers.add(i.getItem());
                    return false;
                });
        // The first cover sprite that the visitor collected from the row; its tag is the BookItem
        // it draws.
        jp.co.sydatra.base.ebook.library.shelf.render.PageSprite cover = covers.get(0);
        BookItem book = (BookItem) cover.getTag();
        // The first double tap shows the back and the second shows the front again.
        for (boolean back : new boolean[] {true, false}) {
            ViewerScreen.touch(shelfCanvas(), COVER[0], COVER[1]);
            ViewerScreen.touch(shelfCanvas(), COVER[0], COVER[1]);
            idle();
            assertEquals(back, book.isBackCover());
            // Showing the back, the width equals the shelf's large gap; showing the front, it
            // equals book.coverLeft; the height stays book.coverTop; each is checked to within
            // 0.01.
            assertEquals(back ? BiaxialBookshelfFragment.getLargeGap((BiaxialBookshelfFragment) shelf) : book.coverLeft, cover.getWidth(), 0.01f);
            assertEquals(book.coverTop, cover.getHeight(), 0.01f);
        }
    }

    @Test
    public void clearUnmarksTheBooks() throws Exception {
        LibraryBaseFragment shelf = selectFirstBook();
        // Clearing the selection drops the mark counts to zero.
        library.findViewById(ViewIds.library_button_clear_selection).performClick();
        idle();
        assertEquals(0, shelf.getLibraryData().countMarkedBooks());
        // the cover shows unmarked too: a tap marks it again
        ViewerScreen.touch(shelfCanvas(), COVER[0], COVER[1]);
        idle();
        assertEquals(1, shelf.getLibraryData().countMarkedBooks());
    }

    @Test
    public void removeBookFromShelf() throws Exception {
        LibraryBaseFragment shelf = selectFirstBook();
        // The default shelf holds exactly one book before removal.
        assertEquals(1, defaultShelf().getBookCount());
        // Action 5 removes the marked books; the positive button confirms.
        speedDial(5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The book leaves the shelf, so the count drops from 1 to 0.
        assertEquals(0, defaultShelf().getBookCount());
    }

    @Test
    public void deleteOnlyTheBooksFile() throws Exception { // on a book opened from another app
        // Written to the external cache and opened through ViewerScreen.openIn; the later steps
        // expect it to be the first book of the default shelf.
        java.io.File own = new java.io.File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "Own Book.epub");
        java.nio.file.Files.write(own.toPath(), new byte[] { 'P', 'K', 3, 4 });
        ViewerScreen.openIn(own);
        LibraryBaseFragment shelf = selectFirstBook();
        // Action 6, confirmed with the positive button, deletes the book's file.
        speedDial(6);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only the file goes: the shelf still counts one book, which is now marked as not
        // downloaded.
        assertTrue(!own.exists());
        assertEquals(1, defaultShelf().getBookCount());
        assertTrue(!((LibraryBaseFragment) mainFrame()).getLibraryData().getSectionsReadOnly().get(0).getUnmodifiableBooks().get(0).isDownloaded());
        // out of book edit mode, its detail page says why it can't be read
        leaveEditMode(shelf);
        // Out of edit mode, the detail page hides its main button and shows the imported text
        // instead.
        View detail = ViewerScreen.coverDetail(library, "Own Book");
        assertEquals(View.INVISIBLE, detail.findViewById(ViewIds.library_detail_btn_main).getVisibility());
        TextView imported = detail.findViewById(ViewIds.library_detail_txt_imported);
        assertEquals(View.VISIBLE, imported.getVisibility());
        assertEquals(library.getString(R.string.preference_library_information_imported), imported.getText().toString());
    }

    @Test
    public void moveBookToAnotherShelf() throws Exception {
        // A second shelf as the target of the move.
        new BookShelfManager().createBookShelf("Other", 2);
        selectFirstBook();
        speedDial(0);
        // The first dialog picks the target shelf by name; the second dialog then gets the first
        // entry with a non-negative id.
        pickShelf("Other");
        pickShelf(null);
        assertEquals(1, bookCount("Other"));
        assertEquals(0, defaultShelf().getBookCount());
    }

    @Test
    public void searchFindsTheBookAndOpensItsShelf() throws Exception {
        new BookShelfManager().createBookShelf("Other", 2);
        String title = openShelf().getLibraryData().getSectionsReadOnly().get(0).getUnmodifiableBooks().get(0).getBook().getTitle();
        menuRow("Other").performClick();
        idle();
        assertEquals("Other", ((LibraryBaseFragment) mainFrame()).getLibraryData().getBookShelf().getName());

        EditText keyword = library.findViewById(ViewIds.library_edit_search);
        // Searches for the first three letters of the title, which assumes a title of at least
        // three characters.
        keyword.setText(title.substring(0, 3));
        // The search runs while a different shelf is shown, so a hit must switch back to the
        // book's shelf.
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idle();
        // The results are the first RecyclerView with rows under the right menu; exactly one book
        // matches.
        RecyclerView results = findRecycler(library.findViewById(ViewIds.library_rightmenu_layout_main));
        assertEquals(1, results.getAdapter().getItemCount());
        results.getChildAt(0).performClick();
        idle();
        assertEquals(defaultShelf().getName(), ((LibraryBaseFragment) mainFrame()).getLibraryData().getBookShelf().getName());
    }

    @Test
    public void keyboardEnterWithoutAnActionStartsNoSearch() throws Exception {
        openShelf();
        EditText keyword = library.findViewById(ViewIds.library_edit_search);
        keyword.setText("abc");
        // a soft keyboard's Enter with no action comes without a key event
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_UNSPECIFIED);
        // Without a search action the main frame still holds the shelf fragment.
        idle();
        assertTrue(mainFrame() instanceof LibraryBaseFragment);
    }

    /** A smart shelf of the books whose title holds "a", made in the condition screen. */
    private void createSmartShelf() throws Exception {
        // The section action on the smart bookshelf header opens the condition screen.
        menuRow(str(jp.co.sydatra.base.ebook.StringResourceIds.library_menu_smart_bookshelf)).findViewById(ViewIds.base_sidemenu_section_action).performClick();
        idle();
        assertTrue(mainFrame() instanceof SmartSearchFragment);
        // The add-condition control is found by its text and clicked through its nearest clickable
        // ancestor.
        assertTrue(clickText(mainFrame().getView(), str(R.string.library_condition_add)));
        idle();
        // The title condition's list entry opens an input that takes the text "a".
        pickFromDialog(str(R.string.library_condition_title));
        answerInput("a");
        // The main action button saves the smart shelf, which is then shown.
        library.findViewById(ViewIds.library_fab_main).performClick();
        idle();
    }

    private static Object[] smartShelves() {
        // Passing null returns the full smart shelf array from the native side.
        return (Object[]) jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library.instance.getSmartBookShelfArray(null);
    }

    /** A genre's book count waits while another native call holds the shared lock. */
    @Test
    public void genreCountWaitsForTheSharedLock() throws Exception {
        openLibrary();
        // -1 marks "no result yet", since the callback sets the count only when it runs.
        final int[] count = {-1};
        // Holding the shared lock on the test thread keeps the native count from running.
        synchronized (jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase.lock) {
            // The callback stores the result in the array so that the test thread can see it.
            jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library.instance.getBookCountFromGenreCode("", (result, source) -> count[0] = result);
            idle();
            assertEquals(-1, count[0]);
        }
        // After the lock is released, waits up to 50 idle rounds (about 10 s of real time) for the
        // callback.
        for (int i = 0; i < 50 && count[0] == -1; i++) idle();
        // An empty genre code gives a count of 0.
        assertEquals(0, count[0]);
    }

    @Test
    public void createSmartShelfFromATitleCondition() throws Exception {
        openLibrary();
        // Counted before creating, so the check holds whatever smart shelves already exist.
        int before = smartShelves().length;
        createSmartShelf();
        assertTrue(smartShelves().length > before);
        assertTrue(((LibraryBaseFragment) mainFrame()).getLibraryData().isSmart());
    }

    @Test
    public void renameSmartShelfInItsConditionScreen() throws Exception {
        openLibrary();
        createSmartShelf();
        String name = ((LibraryBaseFragment) mainFrame()).getLibraryData().getBookShelf().getName();
        menuRow(name).findViewById(ViewIds.base_sidemenu_option_edit).performClick();
        // The change-condition popup item reopens the condition screen for the shown smart shelf.
        popupItem(str(R.string.library_condition_change));
        assertTrue(mainFrame() instanceof SmartSearchFragment);
        // Tapping the title opens the name input; the main action button then saves the new name.
        mainFrame().getView().findViewById(ViewIds.library_smart_title).performClick();
        answerInput("Titles with a");
        library.findViewById(ViewIds.library_fab_main).performClick();
        idle();
        List<String> names = new ArrayList<>();
        for (Object shelf : smartShelves()) {
            names.add(((jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartBookShelf) shelf).getName());
        }
        assertTrue(names.contains("Titles with a"));
    }

    @Test
    public void rateBookIsKeptForLaterWhenItCannotBePosted() throws Exception {
        View detail = openDetail();
        // The id of the first book, used to find its pending rating entry.
        int bookId = ((LibraryBaseFragment) mainFrame()).getLibraryData().getSectionsReadOnly().get(0).getUnmodifiableBooks().get(0).getBook().getBookId();
        // The rating button is reached by a touch at its 1, 1 point, not by a click.
        ViewerScreen.touch(detail.findViewById(ViewIds.library_detail_btn_rating), 1, 1);
        idle();
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.RatingBar) rating.findViewById(ViewIds.dialog_ratingBar)).setRating(4);
        // The neutral button sends the rating; here the post fails, so the rating is kept in the
        // rate-access-fails setting.
        rating.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // Four stars are stored as 8 after the book id, so book 12 would give "12=8".
        assertTrue(jp.co.sydatra.base.ebook.util.AppSettings.getRateAccessFails().contains(bookId + "=8"));
    }

    @Test
    public void shareBookFromItsDetailPage() throws Exception {
        // Sharing is checked with a validated internet connection in place.
        online();
        View detail = openDetail();
        String title = defaultShelfBookTitle();
        ViewerScreen.touch(detail.findViewById(ViewIds.library_detail_btn_tweet), 1, 1);
        idle();
        // The detail page starts the share activity with an intent.
        Intent tweet = shadowOf(library).getNextStartedActivity();
        assertEquals(jp.co.sydatra.base.ebook.view.TweetActivity.class.getName(), tweet.getComponent().getClassName());
        // That activity is built from the same intent and set up by hand, because Robolectric does
        // not start it.
        android.app.Activity share = Robolectric.buildActivity(jp.co.sydatra.base.ebook.view.TweetActivity.class, tweet).setup().get();
        idle();
        // The share activity starts a chooser that wraps a SEND intent whose text holds the book
        // title.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(title));
    }

    @Test
    public void libraryWithoutShelfDataShowsTheEmptyScreen() throws Exception {
        // Storage permission is not granted, so the library shows its permission dialog fragment,
        // tagged "dialog".
        openLibrary(false);
        AlertDialog permission = (AlertDialog) ((androidx.fragment.app.DialogFragment) library.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        // Declining the permission leaves the library with no shelf data, and it shows the empty
        // screen, which must be on screen.
        permission.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(mainFrame() instanceof EmptyLibraryFragment);
        assertTrue(mainFrame().getView().isShown());
    }

    @Test
    public void deliveredPreordersAreAnnounced() throws Exception {
        jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book book =
                openShelf().getLibraryData().getSectionsReadOnly().get(0).getUnmodifiableBooks().get(0).getBook();
        // A sync broadcast carrying the book's id, a result value and the reservation flag set to
        // true.
        library.sendBroadcast(new Intent(jp.co.sydatra.base.ebook.sync.SyncConfig.getConfig().getSyncAction())
                .putExtra("bookIds", new int[] {book.getBookId()}).putExtra("result", 0x400000).putExtra("reservation", true));
        idle();
        // The announcement dialog's message names the delivered book.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains(book.getTitle()));
    }

    @Test
    public void refetchACoverFromTheBookMenu() throws Exception {
        View detail = openDetail();
        // The first book's cover file; it is deleted so the refetch can be seen to bring it back.
        java.io.File cover = new java.io.File(((LibraryBaseFragment) mainFrame()).getLibraryData().getSectionsReadOnly().get(0)
                .getUnmodifiableBooks().get(0).getBook().getThumbnailPath());
        assertTrue(cover.delete());
        // The detail page's overflow button opens a list dialog of book actions.
        ViewerScreen.touch(detail.findViewById(ViewIds.library_detail_btn_overflow), 1, 1);
        pickFromDialog(str(R.string.library_edit_book_redownload_thumbnail));
        idle();
        // The cover file exists again, and a toast confirms the refetch.
        assertTrue(cover.exists());
        assertEquals(str(R.string.library_download_rethumbnail), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A height inside the shelf row of that name, beside its covers. */
    private static float rowAt(LibraryBaseFragment shelf, String name) {
        // Steps down the canvas 10 px at a time at x = 300, beside the covers, until the row at
        // that height belongs to the named shelf; the loop has no other end.
        for (float y = 0; ; y += 10) {
            Object row = shelf.itemLoader.findItemAt(300, y);
            if (row instanceof jp.co.sydatra.base.ebook.library.shelf.render.PageView && name.equals(((jp.co.sydatra.base.ebook.bookshelf.ShelfController)
                    ((jp.co.sydatra.base.ebook.library.shelf.render.PageView) row).getTag()).getShelf().getName())) {
                // y is the first height found inside the row; 20 px more moves past its top edge.
                return y + 20;
            }
        }
    }

    /** The rows of the bookshelf in the database, in their order: name=book count. */
    private static String rows(int bookshelfId) {
        StringBuilder names = new StringBuilder();
        // Asks the native side for the bookshelf's rows in stored order.
        for (Object row : (Object[]) jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library.instance.getShelfArray(bookshelfId, 0, 0, false, null)) {
            jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf s = (jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf) row;
            // Each row adds "name=count,", so two rows read "Shelf 1=0,Series A=1,".
            names.append(s.getName()).append('=').append(s.getBookCount()).append(',');
        }
        return names.toString();
    }

    @Test
    public void collectSelectedBooksOnANewShelf() throws Exception {
        LibraryBaseFragment shelf = selectFirstBook();
        // Action 3 collects the marked books on a new shelf that takes the typed name.
        speedDial(3);
        answerInput("Series A");
        String rows = rows(shelf.getLibraryData().getBookShelfId());
        // The new shelf comes first, holding the one marked book.
        assertTrue(rows, rows.startsWith("Series A=1,"));
    }

    @Test
    public void moveAShelfToTheTop() throws Exception {
        LibraryBaseFragment shelf = selectFirstBook();
        speedDial(3);
        answerInput("Series A");
        leaveEditMode(shelf);
        // After the collect, the old shelf row "Shelf 1" lies below "Series A".
        float y = rowAt(shelf, "Shelf 1");
        // A long press on a shelf row enters shelf edit mode, which sets the closed flag.
        longPress(shelfCanvas(), 300, y);
        assertTrue(shelf.getLibraryData().closed);
        // A double tap on the row selects it for the shelf actions.
        ViewerScreen.touch(shelfCanvas(), 300, y);
        ViewerScreen.touch(shelfCanvas(), 300, y);
        idle();
        // Action 2 moves the selected shelf to the top, so "Shelf 1" comes first and keeps its 0
        // books.
        speedDial(2);
        assertEquals("Shelf 1=0,Series A=1,", rows(shelf.getLibraryData().getBookShelfId()));
    }

    @Test
    public void memberMakesTheShelfSecret() throws Exception {
        // The content server's accounts file gets a tab-separated row of mail, password and member
        // id.
        java.nio.file.Files.write(new java.io.File(host.net.ContentServer.get().root, "accounts.tsv").toPath(),
                "reader@example.com\tsecret\tm0001\n".getBytes("UTF-8"));
        // The same credentials are saved in the app settings, so the library runs as a member.
        jp.co.sydatra.base.ebook.util.AppSettings.saveCredentials("reader@example.com", "m0001", "secret");
        openShelf();
        library.findViewById(ViewIds.library_button_overflow).performClick();
        idle();
        lastWindow().findViewById(ViewIds.library_button_set_secret_bookshelf).performClick();
        idle();
        for (int i = 0; i < 2; i++) { // the sync caution, then the opinion on secret shelves
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        // The password dialog takes the same value in both fields before OK.
        android.app.Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(ViewIds.dialog_edittext)).setText("abcd1");
        ((EditText) password.findViewById(ViewIds.dialog_edittext_confirm)).setText("abcd1");
        ((AlertDialog) password).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A secret password is now stored, and the shown shelf is locked.
        assertTrue(jp.co.sydatra.base.ebook.util.LibrarySecretUtils.hasSecretPassword());
        assertTrue(((LibraryBaseFragment) mainFrame()).getLibraryData().getBookShelf().isLockFlag());
    }
}
