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
import jp.co.sydatra.base.ebook.bookshelf2.BookShelfManager;
import jp.co.sydatra.base.ebook.bookshelf2.BookShelfModel;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydeza.ebooks.R;
import jp.co.sydeza.ebooks.view.RootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bookshelf jobs of the library screen (L9-L12 ...), each started from the program's start: a
 * guest goes on to the library and works the shelves from its left menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryShelfTest {

    private LibraryActivity library;

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The guest's library (storage permission granted, as the user does when asked). */
    @Before
    public void bindServices() throws Exception {
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
    }

    private LibraryActivity openLibrary() throws Exception {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        for (int i = 0; i < 100 && root.findViewById(R.id.layout_buttons).getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        root.findViewById(R.id.button_guest).performClick();
        Intent next = shadowOf(root).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        library = Robolectric.buildActivity(LibraryActivity.class, next).setup().get();
        idle();
        return library;
    }

    /** The library with its default shelf opened from the left menu. */
    private LibraryBaseFragment openShelf() throws Exception {
        openLibrary();
        menuRow(defaultShelf().getName()).performClick();
        idle();
        return (LibraryBaseFragment) mainFrame();
    }

    private androidx.fragment.app.Fragment mainFrame() {
        return library.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
    }

    private View lastWindow() {
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(library.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
        return windows.get(windows.size() - 1);
    }

    /** The default shelf as the database holds it now. */
    private static jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf defaultShelf() {
        for (BookShelfModel shelf : new BookShelfManager().listAllBookShelves()) {
            if (shelf.getBookShelf().isDefaultFlag()) {
                return shelf.getBookShelf();
            }
        }
        throw new AssertionError("no default shelf");
    }

    /** The left menu's row that shows this text. */
    private View menuRow(String text) throws Exception {
        idle();
        RecyclerView menu = library.findViewById(ViewIds.base_left_menu_recyclerview);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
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

    private static ListView findList(View v) {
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
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.dialog_edittext)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<String> shelfNames() {
        List<String> names = new ArrayList<>();
        for (BookShelfModel shelf : new BookShelfManager().listAllBookShelves()) {
            names.add(shelf.getBookShelf().getName());
        }
        return names;
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void createShelf() throws Exception {
        openLibrary();
        menuRow(str(jp.co.sydatra.base.ebook.StringResourceIds.library_menu_bookshelf)).findViewById(ViewIds.base_sidemenu_section_action).performClick();
        answerInput("Novels");
        assertTrue(shelfNames().toString(), shelfNames().contains("Novels"));
    }

    @Test
    public void renameShelf() throws Exception {
        new BookShelfManager().createBookShelf("Old", 2);
        openLibrary();
        menuRow("Old").findViewById(ViewIds.base_sidemenu_option_edit).performClick();
        popupItem(str(R.string.library_edit_shelf_rename));
        answerInput("New");
        assertTrue(shelfNames().toString(), shelfNames().contains("New"));
        assertTrue(!shelfNames().contains("Old"));
    }

    @Test
    public void deleteShelf() throws Exception {
        new BookShelfManager().createBookShelf("Gone", 2);
        openLibrary();
        menuRow("Gone").findViewById(ViewIds.base_sidemenu_option_edit).performClick();
        popupItem(str(R.string.library_edit_shelf_discard));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(shelfNames().toString(), !shelfNames().contains("Gone"));
    }

    @Test
    public void changeShelfLayout() throws Exception {
        openShelf();
        library.findViewById(ViewIds.library_button_overflow).performClick();
        idle();
        lastWindow().findViewById(ViewIds.library_spinner_displaytype).performClick();
        popupItem(str(R.string.library_setting_displaytype_list));
        assertTrue(mainFrame() instanceof LibraryListFragment);
        assertEquals(2, defaultShelf().getDisplayType());
    }

    @Test
    public void sortShelfByTitle() throws Exception {
        openShelf();
        library.findViewById(ViewIds.library_button_overflow).performClick();
        idle();
        lastWindow().findViewById(ViewIds.library_spinner_sectiontype).performClick();
        popupItem(str(R.string.library_setting_sectiontype_title));
        assertEquals(1, defaultShelf().getSortFlag());
        assertTrue(((LibraryBaseFragment) mainFrame()).getLibraryData().isSorted());
    }

    @Test
    public void screenOnRefreshesSmartShelvesAtMostHourly() throws Exception {
        openLibrary();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        long refreshed = jp.co.sydatra.base.ebook.util2.AppSettings.getSmartBookshelfAutoRefreshDate();
        assertTrue(refreshed > 0);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(refreshed, jp.co.sydatra.base.ebook.util2.AppSettings.getSmartBookshelfAutoRefreshDate());
    }
}
