package jp.co.sydatra.base.ebook.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.bookshelf2.BookShelfManager;
import jp.co.sydatra.base.ebook.bookshelf2.BookShelfModel;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.net.library.ThumbnailService;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydeza.ebooks.R;
import jp.co.sydeza.ebooks.view.RootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import host.net.ContentServer;

/** The transfer jobs (Y2, Y3 with Y4, Y9, L7), each from a guest's library. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    private LibraryActivity library;

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Before
    public void openLibraryAsGuest() throws Exception {
        // the device's network is up and validated
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // the store's catalogue holds no books for these jobs
        new File(host.net.ContentServer.get().root, "catalogue.tsv").delete();

        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        for (int i = 0; i < 600 && root.findViewById(R.id.layout_buttons).getVisibility() != View.VISIBLE; i++) idle(1);
        root.findViewById(R.id.button_guest).performClick();
        Intent next = shadowOf(root).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        library = Robolectric.buildActivity(LibraryActivity.class, next).setup().get();
        idle(2);
    }

    @Test
    public void aBooksCoverIsFetchedByTheDownloadService() throws Exception {
        int bookId = 1;
        // the cover the thumbnail service names for the guest's sample book, on the content server
        NativeMethod4Library lib = NativeMethod4Library.instance;
        String url = new ThumbnailService().getStoreThumbnailUrl(lib.getProgramId(bookId, null), 0, null);
        File served = new File(ContentServer.get().root, "files/" + url.substring(url.lastIndexOf('/') + 1));
        Files.write(served.toPath(), new byte[] {1, 2, 3, 4});

        // what the library's cover re-fetch (ThumbnailRegetTask) asks for
        new DownloadManager().loadThumbnail(bookId);
        File cover = new File(new DownloadManager().getBookDirPath(url, bookId));
        for (int i = 0; i < 600 && cover.length() < 4; i++) idle(1);
        served.delete();
        assertEquals(4, cover.length());
    }

    @Test
    public void theDownloadLoopsStopBroadcastReleasesTheDownloader() throws Exception {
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
        openDefaultShelf();
        library.findViewById(ViewIds.library_button_sync_dl).performLongClick();
        idle(2);
        // the task window: sync status, download progress and the cancel buttons
        assertNotNull(lastWindow().findViewById(ViewIds.task_button_all_cancel));
    }

    /** Opens the guest's default shelf from the left menu's row that shows its name. */
    private void openDefaultShelf() throws Exception {
        String name = null;
        for (BookShelfModel shelf : new BookShelfManager().listAllBookShelves()) {
            if (shelf.getBookShelf().isDefaultFlag()) name = shelf.getBookShelf().getName();
        }
        idle(4);
        RecyclerView menu = library.findViewById(ViewIds.base_left_menu_recyclerview);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView title = menu.getChildAt(i).findViewById(ViewIds.base_sidemenu_option_title);
            if (title != null && name.contentEquals(title.getText())) menu.getChildAt(i).performClick();
        }
        idle(4);
    }

    @Test
    public void cancellingAllDownloadsIsOfferedOnlyWhileOneRuns() throws Exception {
        openDefaultShelf();
        library.findViewById(ViewIds.library_button_overflow).performClick();
        idle(2);
        View cancel = lastWindow().findViewById(ViewIds.library_button_cancel_download);
        // no book is downloading: the licence server refuses every book download here
        assertFalse(cancel.isEnabled());
    }
}
