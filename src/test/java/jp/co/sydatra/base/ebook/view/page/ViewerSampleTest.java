package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4ViewerSample;
import jp.co.sydatra.base.ebook.view.SampleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** A store book's free sample, fetched, registered and shown in the viewer as a sample. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerSampleTest {
    private static File served(String name) {
        return new File(host.net.ContentServer.get().root, name);
    }

    private final ViewerScreen screen = new ViewerScreen();

    @After
    public void closeTheViewerAndRemoveTheCatalogue() throws Exception {
        screen.close();
        ShadowPausedAsyncTask.reset();
        served("catalogue.tsv").delete();
    }

    @Test
    public void aSampleIsFetchedRegisteredAndShownInTheViewer() throws Exception {
        jp.co.sydatra.base.ebook.account.LoginJobsTest.online();
        ViewerScreen.epub(served("files/cats-sample.epub"), 40);
        Files.write(served("catalogue.tsv").toPath(), "P701\tI701\tCat Tales\tAnna\tcats.epub\tcats-sample.epub\n".getBytes("UTF-8"));

        // the browse dialog's "sample" starts the sample screen; its download task first asks the
        // licence server (which refuses): that step is held back here
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        SampleActivity sample = Robolectric.buildActivity(SampleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SampleActivity.class).putExtra("programId", "P701")).setup().get();
        for (int i = 0; i < 400 && held.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowPausedAsyncTask.reset();
        // behind the check: the task's download of the sample the server names, then its end
        int status = sample.downloadTask.download(host.net.ContentServer.get().fileUrl("cats-sample.epub"),
                sample.sampleFile.getAbsolutePath(), null, null);
        assertEquals(200, status);
        sample.downloadTask.onPostExecute(status);
        // registered as the program's sample, and the viewer started on it as a sample
        assertTrue(sample.bookId > 0);
        assertEquals(sample.bookId, NativeMethod4ViewerSample.instance.existBookData("P701", "P701", null));
        Intent shown = shadowOf(sample).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(sample.sampleFile.getAbsolutePath(), shown.getData().getPath());
        assertEquals(sample.bookId, shown.getIntExtra("bookId", -1));
        assertTrue(shown.getBooleanExtra("isSample", false));
        // the viewer shows the sample's pages, as a sample
        ViewerActivity viewer = screen.open(shown);
        assertTrue(viewer.isSample);
        assertTrue(viewer.getReaderView().getTotalPageCount() > 0);
        assertTrue(screen.drawn());
    }

    @Test
    public void aSampleOpenedByItsUrlIsFetchedWholeAndRegisteredUnderItsProgram() throws Exception {
        jp.co.sydatra.base.ebook.account.LoginJobsTest.online();
        byte[] book = Files.readAllBytes(ViewerScreen.epub(served("files/cats-sample.epub"), 40).toPath());
        // a server that sends the sample without a Content-Length, at a URL with a query after its name
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(book);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cats-sample.epub?FILE_ID=701";
            // the sample link's screen (RootActivity's flag_sample): the sample's URL and its program
            ShadowPausedAsyncTask.overrideExecutor(r -> { });
            SampleActivity sample = Robolectric.buildActivity(SampleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    SampleActivity.class).putExtra("URI", url).putExtra("itemId", "P702")).setup().get();
            ShadowPausedAsyncTask.reset();
            int status = sample.downloadTask.download(url, sample.sampleFile.getAbsolutePath(), "P702", null);
            assertEquals(200, status);
            sample.downloadTask.onPostExecute(status);
            // the whole sample, saved as an EPUB, registered as the program's sample
            assertTrue(sample.sampleFile.getName().endsWith(".epub"));
            assertEquals(book.length, sample.sampleFile.length());
            assertEquals(sample.bookId, NativeMethod4ViewerSample.instance.existBookData("P702", "P702", null));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void readingOnDownloadsTheBookBeforeTheViewerOpens() throws Exception {
        jp.co.sydatra.base.ebook.account.LoginJobsTest.online();
        ViewerScreen.epub(served("files/cats.epub"), 40);
        // the book's URL as read-on names it: its scheme, then its host and path
        String bookUrl = host.net.ContentServer.get().fileUrl("cats.epub").replace("http://", "hybooknw://http/");
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        SampleActivity sample = Robolectric.buildActivity(SampleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SampleActivity.class).putExtra("URI", bookUrl).putExtra("itemId", "P701").putExtra("readon", true)).setup().get();
        ShadowPausedAsyncTask.reset();
        // no viewer on the still empty file: the book's download goes first, and brings the book
        assertNull(shadowOf(sample).getNextStartedActivity());
        assertEquals(1, held.size());
        assertEquals(200, (int) sample.downloadTask.download(null, sample.sampleFile.getAbsolutePath(), "P701", bookUrl));
        assertEquals(served("files/cats.epub").length(), sample.sampleFile.length());
    }
}
