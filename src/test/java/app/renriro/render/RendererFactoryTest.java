/*
 * Builds small zip books on the fly and opens them through HBZipReader and
 * RendererFactory.openRenderer. A minimal EPUB, whose container points at an OPF with one spine
 * item, must yield an EpubRenderer. A zip with a PDF entry must yield null.
 */
package app.renriro.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import app.ebook.support.AppEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.sydatra.ebook.core.common.reader.HBZipReader;
import jp.co.sydatra.ebook.core.renderer.EpubRenderer;
import jp.co.sydatra.ebook.core.renderer.Renderer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The viewer's engine choice: the book's entries pick the renderer, and an EPUB opens with its metadata. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RendererFactoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Entries alternate path and text content; an odd count makes entries[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private File zip(String name, String... entries) throws Exception {
        File file = folder.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void epubOpensWithEpubRenderer() throws Exception {
        // Only this test initialises AppEnvironment; the null case below opens without it.
        AppEnvironment.init(ApplicationProvider.getApplicationContext());
        File book = zip("book.epub",
                "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/book.opf\"/></rootfiles></container>",
                "OEBPS/book.opf", "<package><metadata><dc:title>Snow Country</dc:title></metadata>"
                        + "<manifest><item id=\"c1\" href=\"c1.xhtml\"/></manifest><spine><itemref idref=\"c1\"/></spine></package>",
                "OEBPS/c1.xhtml", "<html><body><p>The train came out of the long tunnel.</p></body></html>");
        // Each reader gets its own cache folder under the rule's temporary folder, which is
        // deleted after the test.
        Renderer renderer = RendererFactory.openRenderer(
                new HBZipReader(book.getPath(), folder.newFolder("cache").getPath()));
        assertTrue(renderer instanceof EpubRenderer);
        // The assertion ties getFontFamily to the dc:title text of the OPF.
        assertEquals("Snow Country", renderer.getBookSettings().getFontFamily());
        renderer.dispose();
    }

    @Test
    public void pdfEntryOpensNoRenderer() throws Exception {
        // An OPF entry is present too, yet the factory must return null, so the PDF entry is what
        // this case checks.
        File book = zip("book.zip", "a.pdf", "%PDF-1.4", "OEBPS/book.opf", "<package/>");
        assertNull(RendererFactory.openRenderer(
                new HBZipReader(book.getPath(), folder.newFolder("cache").getPath())));
    }
}
