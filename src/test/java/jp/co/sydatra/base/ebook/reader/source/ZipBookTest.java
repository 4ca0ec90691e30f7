/*
 * Writes small files into a JUnit temporary folder and opens them with ZipBook. A real zip with
 * one directory and two page entries is checked for its entry list, a page's bytes, null for an
 * absent entry and a temp path beside the file. A three-byte file that is not a zip must make the
 * constructor throw HBReaderException with FILE_BROKEN_ERROR.
 */
package jp.co.sydatra.base.ebook.reader.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.sydatra.ebook.core.common.reader.HBReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The reader of image-zip and HBC books: entries, page bytes, temp path and broken files. */
public class ZipBookTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsTheFilesAndReadsAPage() throws Exception {
        File zip = folder.newFile("comic.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The directory entry is written on purpose: the expected list holds only the two
            // files, so getEntries must leave it out.
            out.putNextEntry(new ZipEntry("pages/"));
            out.putNextEntry(new ZipEntry("pages/001.png"));
            out.write(new byte[] {1, 2, 3});
            out.putNextEntry(new ZipEntry("pages/002.png"));
            out.write(new byte[] {4, 5});
        }

        ZipBook book = new ZipBook(zip.getPath(), null);

        assertEquals(Arrays.asList("pages/001.png", "pages/002.png"), book.getEntries());
        ByteBuffer page = book.getByteBuffer("pages/002.png");
        // array() returns the buffer's whole backing array, so this passes only if the buffer is
        // sized to exactly the entry's two bytes.
        assertArrayEquals(new byte[] {4, 5}, page.array());
        assertNull(book.getByteBuffer("pages/003.png"));
        assertNull(book.getBookFile("pages/003.png"));
        // The temp path is the book's own path with ".temp" added, for example comic.zip becomes
        // comic.zip.temp in the same folder.
        assertEquals(new File(zip.getPath() + ".temp"), book.getTempPath());
    }

    @Test
    public void aFileThatIsNoZipIsReportedBroken() throws Exception {
        File notZip = folder.newFile("broken.hbc");
        Files.write(notZip.toPath(), new byte[] {'n', 'o', 't'});
        HBReader.HBReaderException e = assertThrows(HBReader.HBReaderException.class,
                () -> new ZipBook(notZip.getPath(), folder.getRoot().getPath()));
        assertEquals(HBReader.HBReaderException.ErrorCode.FILE_BROKEN_ERROR, e.getErrorCode());
    }
}
