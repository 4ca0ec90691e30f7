package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.reader.page.PageView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.sydatra.base.ebook.StringResourceIds;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** V1 for HBC books and image zips: opened in the app, the viewer shows their pages or says it can't read them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerBooksTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ViewerScreen screen = new ViewerScreen();

    @After
    public void closeViewer() throws Exception {
        screen.close();
    }

    /** The book is opened in the app ("open in"), then the viewer opens it as the shelf does. */
    private PageView open(File book) throws Exception {
        return screen.open(book).getReaderView();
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
        assertTrue(screen.drawn());
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }
}
