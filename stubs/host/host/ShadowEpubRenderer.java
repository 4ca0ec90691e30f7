package host;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.EpubPageRenderer;
import jp.co.sydatra.ebook.core.renderer.EpubRenderer;
import jp.co.sydatra.ebook.core.renderer.io.ResettableInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the EPUB engine (libepub.so) behind EpubRenderer. Not a layout engine: it reads the
 * book through the HBReader it is given (container.xml, the package's metadata, manifest and
 * spine, each spine document's text), cuts that text into pages (PagedBook), reports one chapter
 * per spine document, draws each page's text and reports each character's box (addText), as the
 * engine does, so that text can be selected. A book is a comic when its package's layout is
 * pre-paginated.
 */
@Implements(EpubRenderer.class)
public class ShadowEpubRenderer {
    @RealObject
    private EpubRenderer renderer;
    private PagedBook book = new PagedBook();
    private int binding = 1;
    private boolean comic;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static boolean canInit(HBReader reader) {
        return true;
    }

    @Implementation
    protected static String getVersion() {
        return "stand-in";
    }

    private static String read(HBReader reader, String path) {
        ByteBuffer buffer = reader.getByteBuffer(path);
        if (buffer == null) {
            return "";
        }
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static String first(String regex, String text) {
        Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
        return m.find() ? PagedBook.plain(m.group(1)).trim() : "";
    }

    private static String attr(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    @Implementation
    protected void init(HBReader reader, float density) {
        String opfPath = attr(read(reader, "META-INF/container.xml"), "full-path");
        if (opfPath == null) {
            return;
        }
        String opf = read(reader, opfPath);
        String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
        book.title = first("<dc:title[^>]*>(.*?)</dc:title>", opf);
        book.author = first("<dc:creator[^>]*>(.*?)</dc:creator>", opf);
        book.publisher = first("<dc:publisher[^>]*>(.*?)</dc:publisher>", opf);
        Map<String, String> hrefs = new HashMap<>();
        for (Matcher m = Pattern.compile("<item\\s[^>]*>").matcher(opf); m.find(); ) {
            hrefs.put(attr(m.group(), "id"), attr(m.group(), "href"));
        }
        Matcher spine = Pattern.compile("<spine[^>]*>").matcher(opf);
        if (spine.find() && "rtl".equals(attr(spine.group(), "page-progression-direction"))) {
            binding = 2;
        }
        comic = Pattern.compile("<meta\\s[^>]*property\\s*=\\s*\"rendition:layout\"[^>]*>\\s*pre-paginated").matcher(opf).find();
        for (Matcher m = Pattern.compile("<itemref\\s[^>]*>").matcher(opf); m.find(); ) {
            String href = hrefs.get(attr(m.group(), "idref"));
            if (href != null) {
                book.addChapter(href, PagedBook.plain(read(reader, base + href)));
            }
        }
    }

    @Implementation
    protected int parse(int pageWidth, int pageHeight, float fontRatio, int binding, long pageAtChar, int paragraphWidth, boolean followPublisher) {
        book.paginate(pageWidth, pageHeight, fontRatio);
        return 0;
    }

    @Implementation
    protected void getIndexList() {
        // the third value reaches the viewer as the entry's parent in the table of contents
        // (ReaderView.getBookIndexList); spine documents have none: -1
        for (int i = 0; i < book.chapterNames.size(); i++) {
            renderer.addEpisode(book.chapterNames.get(i), book.chapterStarts.get(i), -1);
        }
    }

    @Implementation protected void setSupportAudioTag(boolean enabled) { }
    @Implementation protected boolean isOMF() { return false; }
    @Implementation protected boolean isComic() { return comic; }
    @Implementation protected String getBookTitle() { return book.title; }
    @Implementation protected String getBookAuthor() { return book.author; }
    @Implementation protected String getBookPublisher() { return book.publisher; }
    @Implementation protected EpubPageRenderer createPageRenderer(String path, int pageIndex, int readBind) { return null; }
    @Implementation protected int getPageCount() { return book.pageCount(); }
    @Implementation protected long getCharIndexAtPage(int pageIndex) { return book.charAt(pageIndex); }
    @Implementation protected int getPageAtCharIndex(long charIndex) { return book.pageAt(charIndex); }
    @Implementation protected int getInitialBinding() { return binding; }
    @Implementation protected int getBinding() { return binding; }
    @Implementation protected boolean isForceBinding() { return false; }
    @Implementation protected long getMainCharacterCount() { return book.text.length(); }
    @Implementation protected void close() { }
    @Implementation protected void render(Bitmap bitmap, int pageIndex) {
        book.draw(bitmap, pageIndex, (c, index, left, top, right, bottom) -> renderer.addText(c, 0, index, left, top, right, bottom, false));
    }
    @Implementation protected int[] getBaseSize() { return new int[] {book.width, book.height}; }
    @Implementation protected int getSpread(int pageIndex) { return 0; }
    @Implementation protected int[] getPageSize(int pageIndex) { return new int[] {pageIndex, pageIndex}; }
    @Implementation protected int[] getOriginalSize(int pageIndex) { return new int[] {book.width, book.height}; }
    @Implementation protected String getSpineProperties(int pageIndex) { return ""; }
    @Implementation protected String[] getPageMediaFiles(int pageIndex) { return new String[0]; }
    @Implementation protected long search(String word, int fromIndex) { return book.find(word, fromIndex, true); }
    @Implementation protected long next(String word, int fromIndex) { return book.find(word, fromIndex + 1, true); }
    @Implementation protected long prev(String word, int fromIndex) { return book.find(word, fromIndex, false); }
    @Implementation protected boolean touchToPage(int pageIndex, int x, int y) { return false; }
    @Implementation protected boolean tapToPage(int pageIndex, int x, int y) { return false; }
    @Implementation protected boolean readyToRender(int pageIndex) { return true; }
    @Implementation protected void loadFontFromFontStream(ResettableInputStream fontStream, String familyName, boolean secondary) { }

    @Implementation
    protected int getPageAtUrl(String url) {
        int chapter = book.chapterNames.indexOf(url);
        return chapter < 0 ? -1 : book.pageAt(book.chapterStarts.get(chapter));
    }

    /** Draws the first page into the bitmap and reports the drawn size. */
    @Implementation
    protected void renderThumbnail(Bitmap dst, int[] outSize) {
        book.draw(dst, 0);
        outSize[0] = dst.getWidth();
        outSize[1] = dst.getHeight();
    }
}
