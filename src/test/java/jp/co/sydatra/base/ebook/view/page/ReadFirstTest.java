/*
 * Checks the detail page's read-first button. For a book never opened the button is invisible.
 * After the book has been read once in the viewer, a fresh visit shows the button, and its tap
 * starts ViewerActivity with the same bookId and fromFirst set to true. openDetail drives the path
 * from the start screen as a guest to the detail slide of the first shelf cover, while
 * ViewerScreen opens and closes the viewer. The controller field always holds the library screen
 * built last, and close tears the viewer and that screen down after each test.
 */
package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;


import java.time.Duration;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydeza.ebooks.R;
import jp.co.sydeza.ebooks.view.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A book read before opens from its first page with the detail page's "read first". */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class ReadFirstTest {

    private ActivityController<LibraryActivity> controller;
    /**
     * A single field lets close() shut whatever viewer the test left open.
     */
    private final ViewerScreen screen = new ViewerScreen();

    @Before
    public void bindServices() throws Exception {
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() throws Exception {
        screen.close();
        controller.pause().stop().destroy();
    }

    private static void idle() throws InterruptedException {
        // Ten rounds, each sleeping 20 ms and advancing the main looper by 50 ms, about half a
        // second of looper time per call.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Start, guest, the default shelf from the left menu, then a tap on its first cover. */
    private View openDetail() throws Exception {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // Waits up to 600 rounds for the start screen to show its buttons.
        for (int i = 0; i < 600 && root.findViewById(R.id.layout_buttons).getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        root.findViewById(R.id.button_guest).performClick();
        // Granting the storage permission before the library is built means it is already held
        // when the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(LibraryActivity.class, shadowOf(root).getNextStartedActivity()).setup();
        idle();
        ViewerScreen.defaultShelf(controller.get());
        idle();
        LibraryBaseFragment shelf = (LibraryBaseFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(ViewIds.library_main_frame);
        View canvas = controller.get().findViewById(ViewIds.library_main_frame);
        while (canvas instanceof ViewGroup) canvas = ((ViewGroup) canvas).getChildAt(0);
        ViewerScreen.touch(canvas, 50, 30);
        idle();
        jp.co.sydatra.base.ebook.library.shelf.render.PageView row =
                (jp.co.sydatra.base.ebook.library.shelf.render.PageView) shelf.itemLoader.findItemAt(50, 30);
        return ((jp.co.sydatra.base.ebook.library.shelf.render.BookDetailSlide) row.getSlide()).touchHandler.getView();
    }

    @Test
    public void readBookOpensFromFirstPage() throws Exception {
        View detail = openDetail();
        assertEquals(View.INVISIBLE, detail.findViewById(ViewIds.library_detail_btn_read_first).getVisibility());
        // The book is read once in the viewer that the detail page's read button opens.
        ViewerScreen.touch(detail.findViewById(ViewIds.library_detail_btn_main), 1, 1);
        idle();
        screen.open(shadowOf(controller.get()).getNextStartedActivity());
        int bookId = screen.bookId;
        // The viewer is closed and the library destroyed, so the second openDetail starts fresh
        // from the start screen with the book now read.
        screen.close();
        controller.pause().stop().destroy();

        detail = openDetail();
        View readFirst = detail.findViewById(ViewIds.library_detail_btn_read_first);
        assertEquals(View.VISIBLE, readFirst.getVisibility());
        ViewerScreen.touch(readFirst, 1, 1);
        idle();
        Intent viewer = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer must get the same book id as the first reading, and fromFirst must be true.
        assertEquals(bookId, viewer.getIntExtra("bookId", 0));
        assertTrue(viewer.getBooleanExtra("fromFirst", false));
    }
}
