package host;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import jp.co.sydatra.ebook.core.renderer.AozoraRenderer;
import jp.co.sydatra.ebook.core.renderer.io.ResettableInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the Aozora text engine (in libepub.so) behind AozoraRenderer. Not a layout engine:
 * it reads the book's .txt entries through the renderer's HBReader (UTF-8, else Shift_JIS), takes
 * the first two lines of the first as title and author (as Aozora Bunko texts begin), makes each
 * entry a chapter named by its first line, cuts the text into pages (PagedBook) and draws each
 * page's text, reporting each character's box (addText) as the engine does.
 */
@Implements(AozoraRenderer.class)
public class ShadowAozoraRenderer {
    @RealObject
    private AozoraRenderer renderer;
    private PagedBook book;

    @Implementation
    protected static void __staticInitializer__() {
    }

    private static String decode(ByteBuffer buffer) {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(buffer.duplicate()).toString();
        } catch (CharacterCodingException e) {
            return Charset.forName("Shift_JIS").decode(buffer.duplicate()).toString();
        }
    }

    private PagedBook book() {
        if (book == null) {
            book = new PagedBook();
            for (String name : renderer.reader.getEntries()) {
                if (name.toLowerCase().endsWith(".txt")) {
                    String[] lines = decode(renderer.reader.getByteBuffer(name)).split("\r?\n", 3);
                    if (book.chapterNames.isEmpty()) {
                        book.title = lines[0].trim();
                        book.author = lines.length > 1 ? lines[1].trim() : "";
                    }
                    book.addChapter(lines[0].trim(), String.join("\n", lines) + "\n");
                }
            }
        }
        return book;
    }

    @Implementation
    protected int parse(int w, int h, float emScale, int binding, long charIndex, int selectedPage, boolean isBold) {
        book().paginate(w, h, emScale);
        for (int i = 0; i < book.chapterNames.size(); i++) {
            renderer.addEpisode(book.chapterNames.get(i), book.chapterStarts.get(i));
        }
        return 0;
    }

    @Implementation protected void close() { }
    @Implementation protected int getPageCount() { return book().pageCount(); }
    @Implementation protected int[] getOriginalSize(int index) { return new int[] {book().width, book().height}; }
    @Implementation protected int getBinding() { return 1; }
    @Implementation protected int getInitialBinding() { return 1; }
    @Implementation protected int[] getBaseSize() { return new int[] {book().width, book().height}; }
    @Implementation protected long search(String key, int selectedPage) { return book().find(key, selectedPage, true); }
    @Implementation protected long next(String key, int selectedPage) { return book().find(key, selectedPage + 1, true); }
    @Implementation protected long prev(String key, int selectedPage) { return book().find(key, selectedPage, false); }
    @Implementation protected boolean tapToPage(int index, int x, int y) { return false; }
    @Implementation protected boolean touchToPage(int index, int x, int y) { return false; }
    @Implementation protected int getSpread(int index) { return 0; }
    @Implementation protected long getCharIndexAtPage(int pageIndex) { return book().charAt(pageIndex); }
    @Implementation protected int getPageAtCharIndex(long index) { return book().pageAt(index); }
    @Implementation protected long getMainCharacterCount() { return book().text.length(); }
    @Implementation protected boolean isComic() { return false; }
    @Implementation protected boolean isForceBinding() { return false; }
    @Implementation protected String getSpineProperties(int index) { return ""; }
    @Implementation protected String getBookTitle() { return book().title; }
    @Implementation protected String getBookAuthor() { return book().author; }
    @Implementation protected String getBookPublisher() { return book().publisher; }
    @Implementation protected int[] getPageSize(int pageIndex) { return new int[] {pageIndex, pageIndex}; }
    @Implementation protected void loadFontFromFontStream(ResettableInputStream fontStream, String familyName, boolean systemFont) { }

    @Implementation
    protected void render(Bitmap bitmap, int index) {
        book().draw(bitmap, index, (c, i, left, top, right, bottom) -> renderer.addText(c, 0, i, left, top, right, bottom, false));
    }

    /** Draws the first page into the bitmap and reports the drawn size. */
    @Implementation
    protected void renderThumbnail(Bitmap bitmap, int[] dimensions) {
        book().draw(bitmap, 0);
        dimensions[0] = bitmap.getWidth();
        dimensions[1] = bitmap.getHeight();
    }
}
