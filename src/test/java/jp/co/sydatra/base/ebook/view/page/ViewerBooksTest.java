package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;

import app.reader.page.PageView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;

import jp.co.sydeza.ebooks.view.LauncherActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** V1 for the PDF and Aozora (text zip) books: opened in the app, the viewer shows their pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerBooksTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<ViewerActivity> viewerController;
    private ViewerActivityTest.WindowSurface surface;

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @After
    public void closeViewer() throws Exception {
        if (viewerController != null && !viewerController.get().isDestroyed()) {
            for (SurfaceHolder.Callback callback : shadowOf(surface.view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceDestroyed(surface);
            }
            viewerController.pause().stop().destroy();
            idle();
        }
    }

    /** The book is opened in the app ("open in"), then the viewer opens it as the shelf does. */
    private PageView open(File book) throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(book))).setup().get();
        for (int i = 0; i < 600 && shadowOf(launcher).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int bookId = NativeMethod4Common.instance.getBookIdByProductId(book.getPath());
        String[] path = (String[]) NativeMethod4Viewer.instance.getFilePath(bookId, false, null);
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewerActivity.class)
                .putExtra("fromFirst", false).putExtra("bookId", bookId).putExtra("progressive", false)
                .setData(Uri.fromFile(new File(path[0])));
        viewerController = Robolectric.buildActivity(ViewerActivity.class, intent).setup();
        idle();
        surface = ViewerActivityTest.surfaceReady(viewerController.get().getWindow().getDecorView());
        for (int i = 0; i < 5 && viewerController.get().getReaderView().getTotalPageCount() == 0; i++) {
            idle();
        }
        idle();
        return viewerController.get().getReaderView();
    }

    private boolean drawn() {
        int[] pixels = new int[surface.bitmap.getWidth() * surface.bitmap.getHeight()];
        surface.bitmap.getPixels(pixels, 0, surface.bitmap.getWidth(), 0, 0, surface.bitmap.getWidth(), surface.bitmap.getHeight());
        for (int pixel : pixels) {
            if (pixel == Color.BLACK) {
                return true;
            }
        }
        return false;
    }

    private static String page(int object, String text) {
        String content = "BT /F1 24 Tf 72 300 Td (" + text + ") Tj ET";
        return object + " 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 300 400] /Contents " + (object + 1) + " 0 R >> endobj\n"
                + (object + 1) + " 0 obj << /Length " + content.length() + " >>\nstream\n" + content + "\nendstream\nendobj\n";
    }

    @Test
    public void pdfOpens() throws Exception {
        File pdf = folder.newFile("snow.pdf");
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 5 0 R] /Count 2 >> endobj\n"
                + page(3, "The train came out of the long tunnel.") + page(5, "The earth lay white.")
                + "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes("ISO-8859-1"));
        PageView pages = open(pdf);
        assertEquals(2, pages.getTotalPageCount());
        assertEquals(0, pages.getPageIndexes()[0]);
        assertTrue(drawn());
    }

    @Test
    public void aozoraZipOpens() throws Exception {
        File zip = folder.newFile("snow.zip");
        StringBuilder text = new StringBuilder("Snow Country\nYasunari Kawabata\n\n");
        for (int i = 0; i < 60; i++) {
            text.append("The train came out of the long tunnel into the snow country.\n");
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("snow.txt"));
            out.write(text.toString().getBytes("Shift_JIS"));
        }
        PageView pages = open(zip);
        assertEquals("Snow Country", pages.getBookTitle());
        assertTrue(pages.getTotalPageCount() > 1);
        assertEquals(0, pages.getPageIndexes()[0]);
        assertTrue(drawn());
    }
}
