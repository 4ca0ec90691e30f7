package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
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

/** T1: a store book's free sample, fetched, registered and shown in the viewer as a sample. */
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
}
