/*
 * Answers XmdfRenderer's calls from a PagedBook built from the UTF-8 text that init reads. parse
 * paginates that text and refills the renderer's episode lists. The binding, comic and touch
 * queries return fixed values, and font loading and close do nothing.
 */
package host;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.XmdfRenderer;
import jp.co.sydatra.ebook.core.renderer.io.ResettableInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the XMDF engine (libxmdf_skia.so) behind XmdfRenderer. The XMDF format is not
 * visible from the Java side, so the .zbf entry is read with the plain-text convention of
 * PagedBook; its pages, chapters and metadata come from that text, and each page draws its text.
 */
@Implements(XmdfRenderer.class)
public class ShadowXmdfRenderer {
    @RealObject
    private XmdfRenderer renderer;
    private PagedBook book = new PagedBook();

    /**
     * Robolectric runs this empty body in place of XmdfRenderer's static initializer, so that
     * initializer's own code never runs under these tests.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String getVersion() {
        return "stand-in";
    }

    @Implementation
    protected void init(HBReader reader, String path, String dirPath, float density) {
        ByteBuffer buffer = reader.getByteBuffer(path);
        if (buffer != null) {
            byte[] bytes = new byte[buffer.remaining()];
            buffer.duplicate().get(bytes);
            book = PagedBook.fromText(new String(bytes, StandardCharsets.UTF_8));
        }
    }

    @Implementation
    protected int parse(int width, int height, float fontScale, int binding, long offset, int count) {
        book.paginate(width, height, fontScale);
        // a parse that ends at once (result 0) reports the book's chapters as it goes
        renderer.episodeNames.clear();
        renderer.episodeIndexes.clear();
        getIndexList();
        return 0;
    }

    @Implementation
    protected void getIndexList() {
        for (int i = 0; i < book.chapterNames.size(); i++) {
            renderer.addEpisode(book.chapterNames.get(i), book.chapterStarts.get(i));
        }
    }

    @Implementation protected int reflowNext(int pageNum) { return 0; }
    @Implementation protected int getPageCount() { return book.pageCount(); }
    @Implementation protected int getInitialBinding() { return 1; }
    @Implementation protected int getBinding() { return 1; }
    @Implementation protected int[] getBaseSize() { return new int[] {book.width, book.height}; }
    @Implementation protected boolean isForceBinding() { return false; }
    @Implementation protected boolean isComic() { return false; }
    @Implementation protected String getBookTitle() { return book.title; }
    @Implementation protected String getBookAuthor() { return book.author; }
    @Implementation protected String getBookPublisher() { return book.publisher; }
    @Implementation protected long getMainCharacterCount() { return book.text.length(); }
    @Implementation protected int[] getPageSize(int pageNum) { return new int[] {pageNum, pageNum}; }
    @Implementation protected long getCharIndexAtPage(int pageNum) { return book.charAt(pageNum); }
    @Implementation protected int getPageAtCharIndex(long chr) { return book.pageAt(chr); }
    @Implementation protected void render(Bitmap bitmap, int pageNum) { book.draw(bitmap, pageNum); }
    @Implementation protected long search(String text, int startPage) { return book.find(text, startPage, true); }
    @Implementation protected long next(String text, int startPage) { return book.find(text, startPage + 1, true); }
    @Implementation protected long prev(String text, int startPage) { return book.find(text, startPage, false); }
    @Implementation protected boolean tapToPage(int page, int x, int y) { return false; }
    @Implementation protected boolean touchToPage(int page, int x, int y) { return false; }
    @Implementation protected void loadFontFromFontStream(ResettableInputStream stream, String familyName, boolean isItalic) { }
    @Implementation protected void close() { }

    /** Draws the first page into the bitmap and reports the drawn size. */
    @Implementation
    protected void renderThumbnail(Bitmap bitmap, int[] outSize) {
        book.draw(bitmap, 0);
        outSize[0] = bitmap.getWidth();
        outSize[1] = bitmap.getHeight();
    }
}
