package zip.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.sydatra.ebook.core.common.reader.HBBookFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Reading EPUB-style zip books through ZipBookReader (the HBZipReader of .epub files). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipBookReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File zip(Charset names, String... nameAndText) throws Exception {
        File file = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file), names)) {
            for (int i = 0; i < nameAndText.length; i += 2) {
                out.putNextEntry(new ZipEntry(nameAndText[i]));
                out.write(nameAndText[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    @Test
    public void listsEntriesInOrderAndServesTheirBytes() throws Exception {
        File book = zip(StandardCharsets.UTF_8, "mimetype", "application/epub+zip",
                "META-INF/container.xml", "<container/>", "OEBPS/本文.xhtml", "<p>こんにちは</p>");
        ZipBookReader reader = new ZipBookReader(book.getPath(), folder.getRoot().getPath());

        assertEquals(Arrays.asList("mimetype", "META-INF/container.xml", "OEBPS/本文.xhtml"), reader.getEntries());
        HBBookFile file = reader.getBookFile("OEBPS/本文.xhtml");
        byte[] expected = "<p>こんにちは</p>".getBytes(StandardCharsets.UTF_8);
        assertEquals(expected.length, file.getFileSize());
        byte[] read = new byte[expected.length + 8];
        assertEquals(expected.length, file.get(read));
        assertEquals(new String(expected, StandardCharsets.UTF_8), new String(read, 0, expected.length, StandardCharsets.UTF_8));
        assertEquals(0, file.get(read));
        assertEquals(1, file.seek(1, 0));
        assertEquals('p', file.get());
        assertNull(reader.getBookFile("missing.xhtml"));
        reader.close();
    }

    @Test
    public void decodesShiftJisEntryNames() throws Exception {
        File book = zip(Charset.forName("Shift_JIS"), "青空/作品.txt", "text");
        ZipBookReader reader = new ZipBookReader(book.getPath(), folder.getRoot().getPath());

        assertEquals(Arrays.asList("青空/作品.txt"), reader.getEntries());
        assertEquals("text", StandardCharsets.UTF_8.decode(reader.getByteBuffer("青空/作品.txt")).toString());
        reader.close();
    }
}
