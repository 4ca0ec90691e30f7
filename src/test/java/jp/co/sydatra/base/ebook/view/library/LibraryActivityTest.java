package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.bookshelf.BookshelfFragment2;
import jp.co.sydatra.base.ebook.bookshelf2.ShelfController;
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
}
