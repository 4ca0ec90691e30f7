package jp.co.sydatra.base.ebook.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.account.LoginJobsTest;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.base.ebook.view.page.ViewerScreen;
import jp.co.sydeza.ebooks.view.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import host.net.ContentServer;

/**
 * The transfer jobs, each from a member's library whose bought books the
 * content server holds. The licence server refuses every book download; a download test meets
 * that refusal on the shelf, then goes on from right behind the check.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class DownloadJobsTest {
    private ActivityController<RootActivity> root;
    private ActivityController<LibraryActivity> controller;
    private LibraryActivity library;
    private final ViewerScreen viewer = new ViewerScreen();

    private static File served(String name) {
        return new File(ContentServer.get().root, name);
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A member of this machine, the device online. */
    @Before
    public void member() throws Exception {
        LoginJobsTest.online();
        // and has room for books
        ShadowStatFs.registerStats(StoragePaths.getStorageDir(), 100000, 100000, 100000);
        LoginJobsTest.accounts("reader@example.com\tsecret\tM1001");
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() throws Exception {
        ContentServer.get().hold(false);
        viewer.close();
        if (controller != null) controller.pause().stop().destroy();
        if (root != null) root.pause().stop().destroy();
        LoginJobsTest.memberLeaves();
    }

    /** The member's bought books (catalogue.tsv rows), then the member's start up to the library, the books synced. */
    private void openLibrary(String catalogue) throws Exception {
        root = LoginJobsTest.memberStarts(catalogue);
        controller = ViewerScreen.library(root.get(), catalogue.substring(0, catalogue.indexOf('\t')));
        library = controller.get();
        idle(6);
        ViewerScreen.defaultShelf(library);
        // the shelf reloads once the start's sync has reported
        idle(30);
    }

    private static int bookId(String programId) {
        return NativeMethod4Common.instance.getBookIdByProductId(programId);
    }

    /** A tap on the book's cover on the shown shelf: its detail page. */
    private View openDetail(String title) throws Exception {
        return ViewerScreen.coverDetail(library, title);
    }

    /** The book's file, as the library database names it. */
    private static File bookFile(String programId) {
        return new File(((String[]) jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer.instance.getFilePath(bookId(programId), false, null))[0]);
    }

    /** The label of the detail page's main button (the book's size follows on its next line). */
    private static String mainButton(View detail) {
        return ((TextView) detail.findViewById(ViewIds.library_detail_btn_main)).getText().toString().split("\n")[0];
    }

    /**
     * The detail page's download meets the licence check, which refuses; from behind it the
     * book comes from the content server, its detail page offers to read it, and it opens in the viewer.
     */
    @Test
    public void aBoughtBookIsDownloadedAndOpensInTheViewer() throws Exception {
        ViewerScreen.epub(served("files/snow.epub"), 20);
        openLibrary("P901\tI901\tSnow Country\tAn Author\tsnow.epub\t\t\n");
        int bookId = bookId("P901");
        View detail = openDetail("Snow Country");
        assertEquals(library.getString(StringResourceIds.library_download_start), mainButton(detail));
        ViewerScreen.touch(detail.findViewById(ViewIds.library_detail_btn_main), 1, 1);
        String refused = library.getString(StringResourceIds.message_not_downloadable);
        for (int i = 0; i < 100 && !refused.equals(ShadowToast.getTextOfLatestToast()); i++) idle(1);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        ViewerScreen.startDownloadBehindTheCheck(bookId);
        for (int i = 0; i < 200 && bookFile("P901").length() < served("files/snow.epub").length(); i++) idle(1);
        idle(10);
        detail = openDetail("Snow Country");
        assertEquals(library.getString(StringResourceIds.library_read_first), mainButton(detail));
        ViewerScreen.touch(detail.findViewById(ViewIds.library_detail_btn_main), 1, 1);
        idle(4);
        Intent shown = shadowOf(library).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), shown.getComponent().getClassName());
        ViewerActivity page = viewer.open(shown);
        assertEquals(bookId, page.getIntent().getIntExtra("bookId", 0));
        assertTrue(page.getReaderView().getTotalPageCount() > 0);
    }

    /**
     * Bought books of 64 KB each (of the type given) on the content server, "Sea Road 1" and on,
     * their text in the first part; the network slows down to a byte a second after a book's first 16 KB.
     */
    private void booksOnASlowNetwork(String type, int count) throws Exception {
        StringBuilder catalogue = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            File book = ViewerScreen.epub(served("files/sea" + i + "." + type), 20);
            Files.write(book.toPath(), java.util.Arrays.copyOf(Files.readAllBytes(book.toPath()), 65536));
            catalogue.append("P90" + i + "\tI90" + i + "\tSea Road " + i + "\tAn Author\tsea" + i + "." + type + "\t\t\n");
        }
        openLibrary(catalogue.toString());
        ContentServer.get().hold(true);
    }

    /** The detail page's download (the licence server refuses it), then the download from behind the check. */
    private void download(String title, String programId) throws Exception {
        ViewerScreen.touch(openDetail(title).findViewById(ViewIds.library_detail_btn_main), 1, 1);
        idle(4);
        ViewerScreen.startDownloadBehindTheCheck(bookId(programId));
    }

    /** Waits until the first part of the book's file is in (the downloader writes it out after 10 KB). */
    private void firstPartIsIn(String programId) throws Exception {
        for (int i = 0; i < 200 && bookFile(programId).length() < 10240; i++) idle(1);
        idle(10);
    }

    /**
     * A bought EPUB whose first part is in (the rest coming slowly) offers to read it on its detail
     * page, whose main button opens the viewer on it while it downloads.
     */
    @Test
    public void aBookIsReadWhileItDownloads() throws Exception {
        booksOnASlowNetwork("epub", 1);
        download("Sea Road 1", "P901");
        firstPartIsIn("P901");
        View detail = openDetail("Sea Road 1");
        assertEquals(library.getString(StringResourceIds.library_read_first), mainButton(detail));
        ViewerScreen.touch(detail.findViewById(ViewIds.library_detail_btn_main), 1, 1);
        idle(4);
        ViewerActivity page = viewer.open(shadowOf(library).getNextStartedActivity());
        assertEquals(bookId("P901"), page.getIntent().getIntExtra("bookId", 0));
        assertTrue(page.getIntent().getBooleanExtra("progressive", false));
        assertTrue(page.getReaderView().getTotalPageCount() > 0);
        assertTrue(bookFile("P901").length() < 65536);
    }

    /**
     * Three downloads, the first running, the others waiting: the detail page's cancel stops
     * one, the shelf menu's cancel-all the others; no book is downloaded.
     */
    @Test
    public void downloadsAreCancelledOneAndAll() throws Exception {
        booksOnASlowNetwork("zip", 3);
        library.findViewById(ViewIds.library_button_overflow).performClick();
        idle(2);
        // no book is downloading: the shelf menu offers no cancel
        assertFalse(lastWindow().findViewById(ViewIds.library_button_cancel_download).isEnabled());
        for (int i = 1; i <= 3; i++) {
            download("Sea Road " + i, "P90" + i);
        }
        firstPartIsIn("P901");
        View detail = openDetail("Sea Road 2");
        assertEquals(library.getString(StringResourceIds.library_download_cancel), mainButton(detail));
        ViewerScreen.touch(detail.findViewById(ViewIds.library_detail_btn_main), 1, 1);
        idle(4);
        library.findViewById(ViewIds.library_button_overflow).performClick();
        idle(2);
        View cancelAll = lastWindow().findViewById(ViewIds.library_button_cancel_download);
        assertTrue(cancelAll.isEnabled());
        cancelAll.performClick();
        idle(20);
        // the rest of the books would come now
        ContentServer.get().hold(false);
        idle(20);
        for (int i = 1; i <= 3; i++) {
            assertEquals(library.getString(StringResourceIds.library_download_start), mainButton(openDetail("Sea Road " + i)));
            assertTrue(bookFile("P90" + i).length() < 65536);
        }
    }

    /** A download whose file the content server doesn't have ends in the error notification; the progress notification goes. */
    @Test
    public void aFailedDownloadShowsItsErrorNotification() throws Exception {
        openLibrary("P901\tI901\tSnow Country\tAn Author\tnot-served.epub\t\t\n");
        download("Snow Country", "P901");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) library.getSystemService(android.content.Context.NOTIFICATION_SERVICE));
        for (int i = 0; i < 200 && notifications.getNotification(101) == null; i++) idle(1);
        assertNotNull(notifications.getNotification(101));
        assertNull(notifications.getNotification(100));
    }

    /** The detail page's menu fetches the book's cover again, once the content server has it. */
    @Test
    public void aBooksCoverIsFetchedAgainFromItsDetailPage() throws Exception {
        openLibrary("P901\tI901\tSea Road 1\tAn Author\tsea1.zip\t\tsea1.png\n");
        View detail = openDetail("Sea Road 1");
        idle(10);
        File cover = new File(new DownloadManager().getBookDirPath(ContentServer.get().fileUrl("sea1.png"), bookId("P901")));
        assertFalse(cover.exists());
        byte[] newCover = ViewerScreen.png(20, 30, android.graphics.Color.BLUE);
        Files.write(served("files/sea1.png").toPath(), newCover);
        ViewerScreen.touch(detail.findViewById(ViewIds.library_detail_btn_overflow), 1, 1);
        idle(4);
        android.widget.ListView items = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (library.getString(StringResourceIds.library_edit_book_redownload_thumbnail).equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(null, i, i);
            }
        }
        for (int i = 0; i < 100 && cover.length() < newCover.length; i++) idle(1);
        served("files/sea1.png").delete();
        assertTrue(java.util.Arrays.equals(newCover, Files.readAllBytes(cover.toPath())));
    }

    @Test
    public void theDownloadLoopsStopBroadcastReleasesTheDownloader() throws Exception {
        openLibrary("P901\tI901\tSnow Country\tAn Author\tsnow.epub\t\t\n");
        DownloadServiceManager manager = EbookApplication.getAppState();
        assertTrue(manager.connection != null);
        // what DownloadLoop sends once its queues are empty
        LocalBroadcastManager.getInstance(library).sendBroadcast(new Intent("stopdownloader"));
        idle(2);
        assertNull(manager.connection);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().isEmpty());
    }

    /** The window shown last (a popup). */
    private View lastWindow() {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(library.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
        return windows.get(windows.size() - 1);
    }

    @Test
    public void longPressOnSyncShowsTheTaskStatus() throws Exception {
        openLibrary("P901\tI901\tSnow Country\tAn Author\tsnow.epub\t\t\n");
        library.findViewById(ViewIds.library_button_sync_dl).performLongClick();
        idle(2);
        // the task window: sync status, download progress and the cancel buttons
        assertNotNull(lastWindow().findViewById(ViewIds.task_button_all_cancel));
    }
}
