package jp.co.sydatra.base.ebook.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.account.LoginJobsTest;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.page.ViewerScreen;
import jp.co.sydeza.ebooks.view.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The series jobs of a member's shelf (the next volume from the detail page, the series
 * sheet, cancelling a pre-order), started from the program's start: the member signed in on
 * an earlier run starts the app, whose sync brings the member's books of the store's tables.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class SeriesShelfTest {

    private ActivityController<RootActivity> root;
    private ActivityController<LibraryActivity> controller;
    private LibraryActivity library;

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static File served(String name) {
        return new File(host.net.ContentServer.get().root, name);
    }

    @Before
    public void member() throws Exception {
        LoginJobsTest.online();
        LoginJobsTest.accounts("reader@example.com\tsecret\tM1001");
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (root != null) {
            root.pause().stop().destroy();
        }
        LoginJobsTest.memberLeaves();
    }

    /** The store's tables (catalogue.tsv rows), then the member's start up to the library, the book synced. */
    private LibraryActivity openLibrary(String catalogue, String programId) throws Exception {
        root = LoginJobsTest.memberStarts(catalogue);
        controller = ViewerScreen.library(root.get(), programId);
        library = controller.get();
        idle();
        return library;
    }

    /** The default shelf from the left menu, then a tap on the book's cover: its detail page. */
    private View openDetail(String title) throws Exception {
        idle();
        ViewerScreen.defaultShelf(library);
        idle();
        return ViewerScreen.coverDetail(library, title);
    }

    /** Whether a view under root shows this text. */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    private SeriesFragment seriesSheet() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (androidx.fragment.app.Fragment f : library.getSupportFragmentManager().getFragments()) {
                if (f instanceof SeriesFragment) return (SeriesFragment) f;
            }
            idle();
        }
        throw new AssertionError("no series sheet");
    }

    /** Whether the sheet shows this text, once the store's search has come back. */
    private static boolean listed(SeriesFragment sheet, String text) throws Exception {
        for (int i = 0; i < 100 && !shows(sheet.getView(), text); i++) idle();
        return shows(sheet.getView(), text);
    }

    /** Volume 1 is the member's, volume 2 is on sale in the store. */
    private static final String SERIES = "P801\tI801\tSea Road 1\tAn Author\t\t\t\tT800\t1\n"
            + "P802\tI802\tSea Road 2\tAn Author\t\t\t\tT800\t2\tstore\n";

    /** The detail page's "next volume" button: the bottom sheet of the book's series. */
    private SeriesFragment checkNext(View detail) throws Exception {
        ViewerScreen.touch(detail.findViewById(ViewIds.library_detail_btn_check_next), 1, 1);
        idle();
        return seriesSheet();
    }

    /** The detail page's "next volume" button shows the series with the volume that the store has out. */
    @Test
    public void nextVolumeIsCheckedFromTheDetailPage() throws Exception {
        openLibrary(SERIES, "P801");
        SeriesFragment sheet = checkNext(openDetail("Sea Road 1"));
        assertTrue(listed(sheet, "Sea Road 2"));
        assertTrue(shows(sheet.getView(), "Sea Road 1"));
    }

    /** The row of the sheet's list that shows this text. */
    private static View row(SeriesFragment sheet, String text) {
        RecyclerView list = sheet.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** In the series sheet, a volume that is not the member's opens its store page. */
    @Test
    public void seriesSheetOpensTheStorePageOfAVolume() throws Exception {
        openLibrary(SERIES, "P801");
        SeriesFragment sheet = checkNext(openDetail("Sea Road 1"));
        assertTrue(listed(sheet, "Sea Road 2"));
        row(sheet, "Sea Road 2").performClick();
        idle();
        sheet.getView().findViewById(ViewIds.library_series_btn_main).performClick();
        Intent store = shadowOf(library).getNextStartedActivity();
        assertEquals(jp.co.sydatra.base.ebook.view.store.StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("P802", store.getStringExtra("programId"));
    }

    /** The detail page's main button of a reserved book cancels the pre-order at the store. */
    @Test
    public void preorderIsCancelled() throws Exception {
        openLibrary("P803\tI803\tSea Road 3\tAn Author\t\t\t\tT800\t3\tpreorder\n", "P803");
        View detail = openDetail("Sea Road 3");
        ViewerScreen.touch(detail.findViewById(ViewIds.library_detail_btn_main), 1, 1);
        idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && Files.readAllLines(served("catalogue.tsv").toPath()).get(0).endsWith("preorder"); i++) idle();
        idle();
        TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(library.getString(jp.co.sydatra.base.ebook.StringResourceIds.library_preorder_dialog_message_end), message.getText().toString());
        assertTrue(Files.readAllLines(served("catalogue.tsv").toPath()).get(0).endsWith("\tstore"));
    }

    /** The reserved book's button and its dialog say in words what they do, and "No" keeps the pre-order. */
    @Test
    public void preorderDialogAsksInWordsAndNoKeepsIt() throws Exception {
        openLibrary("P804\tI804\tSea Road 4\tAn Author\t\t\t\tT800\t4\tpreorder\n", "P804");
        TextView main = openDetail("Sea Road 4").findViewById(ViewIds.library_detail_btn_main);
        assertTrue(main.getText().toString(), main.getText().toString().startsWith("Cancel pre-order"));
        ViewerScreen.touch(main, 1, 1);
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "Pre-order"));
        assertEquals("Cancel this pre-order?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(Files.readAllLines(served("catalogue.tsv").toPath()).get(0).endsWith("\tpreorder"));
    }
}
