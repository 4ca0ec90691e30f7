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

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.bookshelf.BookshelfFragment2;
import jp.co.sydatra.base.ebook.bookshelf2.ShelfController;
import jp.co.sydatra.base.ebook.util2.AppSettings;
import jp.co.sydatra.base.ebook.view.TweetActivity;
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

    /** Clicks the left drawer's row that shows the text. */
    private void clickDrawerRow(String text) throws Exception {
        View row = findText(library.findViewById(ViewIds.frame_leftmenu), text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        idle(10);
    }

    /**
     * A guest's first start: the start screen's guest button, the storage permission dialog (granted),
     * the recommendations screen with its tutorial (closed), then the library button to the shelf.
     */
    private BookshelfFragment2 openShelfAsGuest() throws Exception {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        for (int i = 0; i < 100 && root.findViewById(R.id.layout_buttons).getVisibility() != View.VISIBLE; i++) idle(1);
        root.findViewById(R.id.button_guest).performClick();
        Intent next = shadowOf(root).getNextStartedActivity();
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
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
        idle(20);

        library.getSupportFragmentManager().findFragmentByTag("dialog").getView()
                .findViewById(ViewIds.viewpager_tutorial_finish).performClick();
        library.findViewById(ViewIds.library_fab_sub).performClick();
        idle(20);
        return (BookshelfFragment2) mainFragment();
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
}
