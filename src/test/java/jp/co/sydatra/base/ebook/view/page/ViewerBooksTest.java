package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;

import app.reader.page.PageView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.sydatra.base.ebook.StringResourceIds;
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
import org.robolectric.shadows.ShadowAlertDialog;

/** V1 for the PDF, Aozora (text zip) and HBC books: opened in the app, the viewer shows their pages. */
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

    /** An image zip (pages but no HBC index) has no renderer: the viewer says it can't read the book. */
    @Test
    public void imageZipCannotBeRead() throws Exception {
        File zip = folder.newFile("snow.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("001.png"));
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PageView pages = open(zip);
        assertEquals(0, pages.getTotalPageCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(StringResourceIds.viewer_error_noread_info),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A tagged file of the HBC format: 8 bytes of magic, then records of a tag (u16), a length (u32) and the payload. */
    private static byte[] tagged(String magic, Object... tags) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(Arrays.copyOf(magic.getBytes("UTF-8"), 8));
        for (int i = 0; i < tags.length; i += 2) {
            out.writeShort((Integer) tags[i]);
            out.writeInt(((byte[]) tags[i + 1]).length);
            out.write((byte[]) tags[i + 1]);
        }
        return bytes.toByteArray();
    }

    /** Values as the format writes them: Short a u16, Integer a u32, String a u16 length and its bytes. */
    private static byte[] values(Object... values) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object value : values) {
            if (value instanceof Short) {
                out.writeShort((Short) value);
            } else if (value instanceof Integer) {
                out.writeInt((Integer) value);
            } else {
                out.writeShort(((String) value).length());
                out.write(((String) value).getBytes("UTF-8"));
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void hbcOpens() throws Exception {
        Bitmap image = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        short one = 1;
        short none = 0;
        byte[] tile = values((short) 3, 31, 60, 80, 0, 0, 0, 0, "p.png");
        byte[] page = tagged("SDCPAGE", 1, values(one), 2, concat(values(0, 0, 60, 80, 0, 0, one), tile));
        File hbc = folder.newFile("snow.hbc");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(hbc))) {
            out.putNextEntry(new ZipEntry("snow.ctd"));
            out.write(tagged("SDCOMIC", 1, values("001"), 8, values("snow.idt"), 6, values(one), 7, values(one, "One", "")));
            out.putNextEntry(new ZipEntry("snow.idt"));
            out.write(tagged("SDCINDX", 1, values(one), 2, values(one), 3, values((short) 2, none, none,
                    none, none, "p1.pgd", 0, 0, "p1.acd", 60, 80, none, none, "p2.pgd", 0, 0, "p2.acd", 60, 80)));
            for (String name : new String[] {"p1.pgd", "p2.pgd"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(page);
            }
            out.putNextEntry(new ZipEntry("p.png"));
            out.write(png.toByteArray());
        }
        PageView pages = open(hbc);
        assertEquals(2, pages.getTotalPageCount());
        assertEquals(0, pages.getPageIndexes()[0]);
        assertTrue(drawn());
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }
}
