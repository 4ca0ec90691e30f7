/*
 * Robolectric tests that run the library screen through its Dropbox flows: linking an account,
 * picking and opening a book, exporting the user's own books, stopping the upload service, reusing
 * export list rows, and a shelf wallpaper taken from Dropbox. Before each test, openLibraryAsGuest
 * signs in as a guest from the root screen and builds LibraryActivity from the intent the root
 * started. A LocalDropboxServer serves the temporary folder as the Dropbox, so an upload shows up
 * as a file under that folder. Listings, downloads and uploads end on other threads, so the
 * helpers poll the main looper with bounded loops and leave the verdict to the assertions.
 * closeDropbox closes the server and resets the static session and the token property after each
 * test.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dropbox.core.v2.files.Metadata;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfManager;
import jp.co.sydatra.base.ebook.dropbox.DropboxBrowserFragment;
import jp.co.sydatra.base.ebook.dropboxservice.DropboxHelper;
import jp.co.sydatra.base.ebook.dropboxservice.DropboxUploadService;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.task.BookshelfBackground;
import jp.co.sydatra.base.ebook.transfer.DownloadManager;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydeza.ebooks.R;
import jp.co.sydatra.base.ebook.view.library.dropbox.ExportFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerScreen;
import jp.co.sydeza.ebooks.view.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import host.LocalDropboxServer;

/** The Dropbox jobs (link, import, export, Dropbox wallpaper), each from a guest's library. */
@RunWith(RobolectricTestRunner.class)
public class DropboxJobsTest {
    /**
     * The one token the local server is built with; linking is expected to store this same value
     * under dbx2_key.
     */
    private static final String TOKEN = "local-dropbox-token";

    /**
     * Root of the local Dropbox: a path relative to it, such as Books/Novel.epub, is the path the
     * app sees in Dropbox.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalDropboxServer dropbox;
    private ActivityController<LibraryActivity> controller;

    /**
     * Each pass sleeps 50 ms so background threads can post their results, then runs everything
     * queued on the main looper; idle(4) waits at least 200 ms.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void openLibraryAsGuest() throws Exception {
        // the device's network is up and validated
        jp.co.sydatra.base.ebook.account.LoginJobsTest.online();
        dropbox = new LocalDropboxServer(folder.getRoot(), TOKEN);
        // the store's catalogue holds no books for these jobs
        new File(host.net.ContentServer.get().root, "catalogue.tsv").delete();
        // no Dropbox account linked yet (the app's unlink)
        DropboxHelper.clearSession();

        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // Waits up to 600 passes, about 30 s of sleep, for the buttons row to be visible, so the
        // guest button is only clicked once it is shown.
        for (int i = 0; i < 600 && root.findViewById(R.id.layout_buttons).getVisibility() != View.VISIBLE; i++) idle(1);
        root.findViewById(R.id.button_guest).performClick();
        // The intent the root screen started is reused below to build the library, so the library
        // gets the extras of the guest start.
        Intent next = shadowOf(root).getNextStartedActivity();
        // the user granted the storage permission at an earlier start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        // the host lists the started upload service among the running ones
        ActivityManager.RunningServiceInfo uploader = new ActivityManager.RunningServiceInfo();
        uploader.service = new ComponentName(RuntimeEnvironment.getApplication(), DropboxUploadService.class);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setServices(Collections.singletonList(uploader));
        // setup() takes the activity through create, start and resume before the test taps
        // anything.
        controller = Robolectric.buildActivity(LibraryActivity.class, next).setup();
        idle(2);
    }

    @After
    public void closeDropbox() {
        dropbox.close();
        // The session field is static and outlives the activity, so it is nulled here along with
        // the token property.
        DropboxHelper.session = null;
        System.clearProperty("dropbox.token");
    }

    /** Taps the row of the library's drawer that shows the title given, scrolled to it if need be. */
    private void tapDrawerRow(String title) throws InterruptedException {
        // Idles first so the drawer's adapter has bound its rows before they are searched.
        idle(4);
        RecyclerView menu = controller.get().findViewById(ViewIds.base_left_menu_recyclerview);
        // Two passes: the rows laid out now, then the rows shown after scrolling to the adapter's
        // last item; a title found in neither ends in the AssertionError.
        for (int scroll = 0; scroll < 2; scroll++) {
            for (int i = 0; i < menu.getChildCount(); i++) {
                TextView row = menu.getChildAt(i).findViewById(ViewIds.base_sidemenu_option_title);
                if (row != null && title.contentEquals(row.getText())) {
                    menu.getChildAt(i).performClick();
                    idle(2);
                    return;
                }
            }
            // Only bound, laid-out rows are children of the RecyclerView, so rows further down
            // must be scrolled into view before they can be matched.
            menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
            idle(2);
        }
        throw new AssertionError(title + " is not in the drawer");
    }

    private void tapDropboxInDrawer() throws InterruptedException {
        tapDrawerRow(controller.get().getString(StringResourceIds.library_menu_cloud_dropbox));
    }

    @Test
    public void firstDropboxUseLinksTheAccount() throws Exception {
        // the Dropbox account set up on this machine (the OAuth stand-in authorises it)
        System.setProperty("dropbox.token", TOKEN);
        tapDropboxInDrawer();
        // back from the authorisation
        controller.pause().resume();
        idle(2);
        assertTrue(EbookApplication.getInstance().isStorageReady());
        assertEquals(TOKEN, AppSettings.getAccountProp("dbx2_key", true));
    }

    /** A linked account (the link left its key) whose Dropbox holds the given file. */
    private void linkDropboxHolding(String path) throws Exception {
        // The parent folder is created first because Files.write does not create missing
        // directories.
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "a book".getBytes(StandardCharsets.UTF_8));
        // Stores the key as a finished link would and hands the helper a client of the local
        // server directly, so no authorisation screen is involved.
        AppSettings.setAccountProp("dbx2_key", TOKEN, true);
        DropboxHelper.session = dropbox.client(TOKEN);
    }

    /** Taps the row once the listing, fetched in the background, shows it. */
    private void tapRow(ListView list, String name) throws InterruptedException {
        // Up to 240 tries, with idle(1) run in the loop update; each item is a Dropbox Metadata
        // and the name must match exactly, case included.
        for (int tries = 0; tries < 240; tries++, idle(1)) {
            for (int i = 0; i < list.getCount(); i++) {
                if (((Metadata) list.getItemAtPosition(i)).getName().equals(name)) {
                    // A fresh row view is built from the adapter for the click, with the position
                    // also passed as the item id.
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                    idle(4);
                    return;
                }
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void aBookPickedInDropboxIsDownloadedAndOpened() throws Exception {
        // a name with capitals: the book is registered under the path as Dropbox shows it
        linkDropboxHolding("Books/Novel.epub");
        tapDropboxInDrawer();
        idle(4);
        DropboxFragment screen = (DropboxFragment) controller.get().getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
        tapRow(screen.listView, "Books");
        tapRow(screen.listView, "Novel.epub");

        // The picked file is registered as a book under its name; its first download URL must
        // carry the db: scheme and the path with its capitals kept.
        BookAttribute attribute = (BookAttribute) NativeMethod4Common.instance.getBookAttributeByFileName("Novel.epub", null);
        String url = attribute.getDownloadUrlArray()[0];
        assertEquals("db:/Books/Novel.epub", url);
        // its download asks the licence server first, which refuses here
        for (int i = 0; i < 240 && ShadowToast.shownToastCount() < 2; i++) idle(1);
        assertEquals(controller.get().getString(StringResourceIds.message_not_downloadable), ShadowToast.getTextOfLatestToast());

        // behind the check: what ContentDownloadTask does once the licence server says yes
        int bookId = attribute.getBookId();
        String itemId = NativeMethod4Common.instance.getItemId(bookId, null);
        // The download is started directly, with the local path built from the URL, the book's
        // format and its item id, and the member id of the guest session.
        EbookApplication.getAppState().startDownload(url, DownloadManager.buildFilePath(url, attribute.getFormat(), false, itemId), 1, bookId,
                NativeMethod4Common.instance.getAttributeId(bookId, null), true, null, LoginInfo.getMemberId(), false);
        // Polls the library record until the book reports downloaded, up to 240 passes.
        for (int i = 0; i < 240 && !((Book) NativeMethod4Library.instance.getBookInformation(bookId, null)).isDownloaded(); i++) idle(1);
        // picked again, the downloaded book is offered to open, and opens in the viewer
        tapRow(screen.listView, "Novel.epub");
        // The open prompt is a BaseDialogFragment found by the tag "dialog"; its positive button
        // opens the book.
        BaseDialogFragment confirm = (BaseDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2);
        Intent viewer = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer intent's data path must point at the downloaded copy, whose bytes equal the
        // "a book" text served by the local Dropbox.
        assertEquals("a book", new String(Files.readAllBytes(new File(viewer.getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }

    /** The export screen of the Dropbox folder Books, listing the books the user opened in the app from another app. */
    private ExportFragment openExport(String... ownBooks) throws Exception {
        // Each name becomes a temporary file opened in the app through ViewerScreen.openIn, so the
        // book is registered in the library and appears in the export list.
        for (String name : ownBooks) {
            File own = folder.newFile(name);
            Files.write(own.toPath(), "my own book".getBytes(StandardCharsets.UTF_8));
            ViewerScreen.openIn(own);
        }
        // A file under Books is needed so the Books folder appears in the listing and can be
        // entered.
        linkDropboxHolding("Books/novel.epub");
        tapDropboxInDrawer();
        tapRow(((DropboxFragment) controller.get().getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame)).listView, "Books");
        // With the Books folder open, the main floating button puts the export sheet in the bottom
        // sheet frame, where it is looked up below.
        controller.get().findViewById(ViewIds.library_fab_main).performClick();
        idle(4);
        return (ExportFragment) controller.get().getSupportFragmentManager().findFragmentById(ViewIds.library_bottomsheet_frame);
    }

    /** Checks the first book of the export list and taps export. */
    private static void exportFirstBook(ExportFragment export) {
        // Measuring and laying out at 320 by 400 makes the RecyclerView create its rows; without a
        // layout getChildAt(0) would find no row to click.
        export.mListView.measure(0, 0);
        export.mListView.layout(0, 0, 320, 400);
        export.mListView.getChildAt(0).performClick();
        export.exportFab.performClick();
    }

    @Test
    public void exportingAnOwnBookUploadsItToDropbox() throws Exception {
        ExportFragment export = openExport("essay.epub");
        exportFirstBook(export);

        File uploaded = new File(folder.getRoot(), "Books/essay.epub");
        // "my own book" is 11 bytes in UTF-8, so the loop waits, up to 600 passes, until the whole
        // upload has arrived.
        for (int i = 0; i < 600 && uploaded.length() < 11; i++) idle(1);
        assertEquals("my own book", new String(Files.readAllBytes(uploaded.toPath()), StandardCharsets.UTF_8));
        // The emptied upload queue's stopdropboxuploader broadcast releases the uploader
        for (int i = 0; i < 240 && EbookApplication.getCacheManager().connection != null; i++) idle(1);
        assertNull(EbookApplication.getCacheManager().connection);
        // the finished upload takes its progress bar away
        assertEquals(View.GONE, export.mExportingProgressLayout.getVisibility());
    }

    @Test
    public void anExportThatCannotReadTheBookShowsTheUploadError() throws Exception {
        ExportFragment export = openExport("essay.epub");
        // The adapter's first book is read before its file is deleted, so its title is at hand for
        // the expected message.
        Book book = ExportFragment.getAdapter(export).books.get(0);
        // the book's file went away after the list was shown
        new File(((BookAttribute) NativeMethod4Common.instance.getBookAttribute(book.getBookId(), null)).getPath()).delete();
        exportFirstBook(export);

        // The expected toast is the book's title, a newline, then the upload error text.
        String error = book.getTitle() + "\n" + export.getString(StringResourceIds.library_dropbox_upload_error);
        for (int i = 0; i < 240 && !error.equals(ShadowToast.getTextOfLatestToast()); i++) idle(1);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUploaderTheSystemDestroysEndsItsWorker() throws Exception {
        org.robolectric.android.controller.ServiceController<DropboxUploadService> uploader =
                Robolectric.buildService(DropboxUploadService.class).create();
        // The worker thread is taken before destroy so its state can be checked afterwards.
        Thread worker = uploader.get().workerThread;
        // a destroy that waits for a worker that never ends is cut off after five seconds
        Thread test = Thread.currentThread();
        // The watchdog interrupts the test thread after 5000 ms, so a destroy stuck waiting
        // returns instead of hanging the run; if destroy returns first, the interrupt ends the
        // watchdog's sleep and the empty catch lets it finish.
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(5000);
                test.interrupt();
            } catch (InterruptedException destroyed) {
            }
        });
        watchdog.start();
        uploader.destroy();
        watchdog.interrupt();
        watchdog.join();
        // Clears any interrupt the watchdog may have set, so later blocking calls on this thread
        // are not cut short.
        Thread.interrupted();
        // By the time destroy has returned, the worker thread must have finished.
        assertFalse(worker.isAlive());
    }

    /** Lays the export list out one row high, scrolled to the position given. */
    private static void showRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // An exact height of 1 pixel fits one row, so getChildAt(0) is the row at the scrolled
        // position; for example position 2 puts the third book at child 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 1);
    }

    @Test
    public void aRowReusedForAnotherBookShowsItUnchecked() throws Exception {
        RecyclerView list = openExport("one.epub", "two.epub", "three.epub").mListView;
        // rows scrolled away are reused at once, as on a phone short of memory
        list.setItemViewCacheSize(0);
        showRow(list, 0);
        View checked = list.getChildAt(0);
        checked.performClick();
        showRow(list, 1);
        showRow(list, 2);
        // the checked row now shows the third book, which the user did not check
        assertTrue(list.getChildAt(0) == checked);
        assertEquals(View.INVISIBLE, checked.findViewById(ViewIds.library_dropbox_export_item_check).getVisibility());
    }

    @Test
    public void theBookCheckedInAScrolledExportListIsTheOneUploaded() throws Exception {
        ExportFragment export = openExport("essay.epub", "diary.epub");
        // a list one row high, scrolled to its second book: the first row on screen
        export.mListView.getLayoutParams().height = 1;
        showRow(export.mListView, 1);
        View row = export.mListView.getChildAt(0);
        List<Book> books = ExportFragment.getAdapter(export).books;
        // The child on screen is adapter position 1, the second book, before it is checked.
        assertEquals(1, export.mListView.getChildAdapterPosition(row));
        row.performClick();
        // scrolled back to the first book: the checked one is off screen
        showRow(export.mListView, 0);
        export.exportFab.performClick();

        // Each expected upload is named after the file name of the book's stored path, placed
        // under Books; index 1 is the checked book and index 0 the unchecked one.
        File checked = new File(folder.getRoot(), "Books/" + new File(((BookAttribute) NativeMethod4Common.instance.getBookAttribute(books.get(1).getBookId(), null)).getPath()).getName());
        File other = new File(folder.getRoot(), "Books/" + new File(((BookAttribute) NativeMethod4Common.instance.getBookAttribute(books.get(0).getBookId(), null)).getPath()).getName());
        // Waits until either file appears, then idles more so a late second upload would also land
        // before the assertions.
        for (int i = 0; i < 600 && !checked.exists() && !other.exists(); i++) idle(1);
        idle(4);
        assertTrue(checked.exists());
        assertFalse(other.exists());
    }

    /** The list of the popup window shown last. */
    private ListView lastPopupList() throws InterruptedException {
        idle(2);
        // The window manager shadow lists the views in the order they were added, so the last one
        // belongs to the popup shown most recently.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE))).getViews();
        return findList(windows.get(windows.size() - 1));
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree holds none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    @Test
    public void aDropboxPictureBecomesTheShelfsWallpaper() throws Exception {
        linkDropboxHolding("Pictures/wall.png");
        // An 8 by 8 RGB PNG replaces the text bytes that linkDropboxHolding wrote, so the picked
        // file is a real image.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", new File(folder.getRoot(), "Pictures/wall.png"));
        LibraryActivity library = controller.get();
        // the default shelf, from the left menu
        tapDrawerRow(new BookShelfManager().listAllBookShelves().get(0).getBookShelf().getName());
        idle(2);
        // shelf settings: background, wallpaper, from Dropbox
        library.findViewById(ViewIds.library_button_overflow).performClick();
        idle(2);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(library.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The newest window is the overflow's popup, which holds the background spinner.
        windows.get(windows.size() - 1).findViewById(ViewIds.library_spinner_background).performClick();
        ListView backgrounds = lastPopupList();
        // The last entry of the background list is picked, then position 1 of the next popup,
        // which opens the Dropbox browser under the tag "dialog".
        backgrounds.performItemClick(null, backgrounds.getCount() - 1, 0);
        lastPopupList().performItemClick(null, 1, 1);
        idle(4);
        DropboxBrowserFragment browser = (DropboxBrowserFragment) library.getSupportFragmentManager().findFragmentByTag("dialog");
        tapRow(browser.listView, "Pictures");
        tapRow(browser.listView, "wall.png");
        // Polls the stored shelf until its background type equals the Dropbox value, up to 240
        // passes.
        for (int i = 0; i < 240 && new BookShelfManager().listAllBookShelves().get(0).getBookShelf().getBackgroundType() != BookshelfBackground.BOOKSHELF_BACKGROUND_DROPBOX.getValue(); i++) idle(1);
        BookShelf shelf = new BookShelfManager().listAllBookShelves().get(0).getBookShelf();
        assertEquals(BookshelfBackground.BOOKSHELF_BACKGROUND_DROPBOX.getValue(), shelf.getBackgroundType());
        // The shelf's background file must have the same length as the picture in the local
        // Dropbox, showing that the whole file was copied.
        assertEquals(new File(folder.getRoot(), "Pictures/wall.png").length(), new File(shelf.getBackgroundPath()).length());
    }
}
