package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.bookshelf.BookshelfFragment2;
import jp.co.sydatra.base.ebook.bookshelf2.ShelfController;
import jp.co.sydatra.base.ebook.util2.AppSettings;
import jp.co.sydatra.base.ebook.view.TweetActivity;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseFragment;
import jp.co.sydatra.base.ebook.view.tutorial.ViewPagerTutorial;
import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorFragment;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;
import jp.co.sydeza.ebooks.R;
import jp.co.sydeza.ebooks.view.RootActivity;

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

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) idle(1);
    }

    private Fragment mainFragment() {
        return library.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
    }

    /** The popup window most lately shown (the settings menu, or a list the menu opened). */
    private static View latestPopup() {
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
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the left drawer's row that shows the text, scrolling the drawer down to it. */
    private void clickDrawerRow(String text) throws Exception {
        View menu = library.findViewById(ViewIds.frame_leftmenu);
        View row = findText(menu, text);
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
    private BookshelfFragment2 openShelfAsGuest() throws Exception {
        openLibrary(true);
        library.findViewById(ViewIds.library_fab_sub).performClick();
        waitFor(() -> mainFragment() instanceof BookshelfFragment2 && ((BookshelfFragment2) mainFragment()).libraryData != null
                && !((BookshelfFragment2) mainFragment()).libraryData.getSectionsReadOnly().isEmpty());
        idle(5);
        return (BookshelfFragment2) mainFragment();
    }

    /** Up to the recommendations screen; a member signed in on an earlier run goes on from the start screen alone. */
    private void openLibrary(boolean guest) throws Exception {
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null && root.findViewById(R.id.layout_buttons).getVisibility() != View.VISIBLE; i++) {
            idle(1);
            next = shadowOf(root).getNextStartedActivity();
        }
        if (guest) {
            root.findViewById(R.id.button_guest).performClick();
            next = shadowOf(root).getNextStartedActivity();
        }
        ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class, next).setup();
        library = controller.get();
        idle(2);

        DialogFragment permission = (DialogFragment) library.getSupportFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) permission.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        ShadowActivity.PermissionsRequest request = shadowOf(library).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        controller.pause();
        library.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        controller.resume();
        waitFor(() -> library.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ViewPagerTutorial);

        library.getSupportFragmentManager().findFragmentByTag("dialog").getView()
                .findViewById(ViewIds.viewpager_tutorial_finish).performClick();
        waitFor(() -> mainFragment() instanceof BrowseFragment);
    }

    @Test
    public void guestReachesTheShelfWithTheSampleBook() throws Exception {
        BookshelfFragment2 shelf = openShelfAsGuest();
        ShelfController first = (ShelfController) shelf.libraryData.getSectionsReadOnly().get(0);
        assertEquals(1, first.books.size());
        assertTrue(first.books.get(0).getBook().getTitle().length() > 0);
    }
    @Test
    public void switchesToAnotherShelfFromTheDrawer() throws Exception { // L1
        openShelfAsGuest();
        library.getBookTarget().createBookShelf("Second shelf", 0);
        idle(10);
        clickDrawerRow("Second shelf");
        assertEquals("Second shelf", ((BookshelfFragment2) mainFragment()).getLibraryData().getBookShelf().getName());
    }

    @Test
    public void drawerSectionOpensTheShelfSelector() throws Exception { // L2
        openShelfAsGuest();
        library.findViewById(ViewIds.frame_leftmenu).findViewById(ViewIds.base_sidemenu_section_bookselecter).performClick();
        idle(10);
        assertTrue(mainFragment() instanceof LibrarySelectorFragment);
    }

    @Test
    public void settingsMenuSetsTheDrawerSwipeArea() throws Exception { // L23
        openShelfAsGuest();
        openSettingsMenu().findViewById(ViewIds.library_spinner_siderange).performClick();
        idle(2);
        ListView list = (ListView) latestPopup().findViewById(ViewIds.list_popup_panel_list);
        list.performItemClick(list.getChildAt(2), 2, 2);
        idle(2);
        assertEquals(-1, AppSettings.getCommonSideRange());
    }

    @Test
    public void capturedShelfIsSharedAsAnImage() throws Exception { // L25
        openShelfAsGuest();
        openSettingsMenu().findViewById(ViewIds.library_button_bookshelf_capture).performClick();
        idle(2);
        Intent tweet = shadowOf(library).getNextStartedActivity();
        assertEquals(TweetActivity.class.getName(), tweet.getComponent().getClassName());
        TweetActivity activity = Robolectric.buildActivity(TweetActivity.class, tweet).setup().get();
        idle(2);
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(new java.io.File(library.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "capture.jpeg").length() > 0);
    }

    @Test
    public void storeButtonOpensTheStore() throws Exception { // L37
        openShelfAsGuest();
        library.findViewById(ViewIds.library_fab_main).performClick();
        idle(5);
        Intent store = shadowOf(library).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
    }

    @Test
    public void settingsMenuResetsTheZoom() throws Exception { // L22
        BookshelfFragment2 shelf = openShelfAsGuest();
        shelf.setZoom(1.5f);
        AppSettings.setLibraryDisplayScaleBiaxial(1.5f);
        openSettingsMenu().findViewById(ViewIds.library_button_default_scale).performClick();
        idle(2);
        assertEquals(1.0f, AppSettings.getLibraryDisplayScaleBiaxial(), 0f);
        assertEquals(1.0f, shelf.scale, 0f);
    }
    @Test
    public void drawerImportsABookFileFromTheDownloads() throws Exception { // L38
        java.io.File downloads = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        java.nio.file.Files.write(new java.io.File(downloads, "Imported.book").toPath(), "# One\nA page.".getBytes("UTF-8"));
        openShelfAsGuest();
        clickDrawerRow(library.getString(StringResourceIds.library_menu_cloud_import));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(20);
        ShelfController first = (ShelfController) ((BookshelfFragment2) mainFragment()).libraryData.getSectionsReadOnly().get(0);
        assertEquals(2, first.books.size());
    }
    @Test
    public void memberPutsACloudBookBackOnTheShelf() throws Exception { // L39
        java.io.File server = host.net.ContentServer.get().root;
        java.nio.file.Files.write(new java.io.File(server, "accounts.tsv").toPath(), "reader@example.com\tsecret\tm0001\n".getBytes("UTF-8"));
        AppSettings.saveCredentials("reader@example.com", "m0001", "secret");
        openLibrary(false);
        idle(10);
        // the member's cloud holds a book that is not on this device; the device goes online
        java.nio.file.Files.write(new java.io.File(server, "catalogue.tsv").toPath(), "p100\ti100\tCloud Book\tAn Author\t\t\t\n".getBytes("UTF-8"));
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        clickDrawerRow(library.getString(StringResourceIds.library_menu_cloud_bookshelf));
        idle(20);
        View book = findText(library.findViewById(ViewIds.library_main_frame), "Cloud Book");
        while (!book.hasOnClickListeners()) book = (View) book.getParent();
        book.performClick();
        idle(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common.instance.getBookIdByProductId("p100", null) > 0);
    }
}
