package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the book-engine stand-ins (epub, xmdf_skia, NativeRenriRoEngine): a book's text as read
 * from its file, in chapters, cut into pages of as many characters as fit the page at the given
 * scale, and drawn as plain text. Also reads the plain-text convention that the XMDF and RenriRo
 * stand-ins use: UTF-8 text, "# name" opening a chapter, "title:", "author:" and "publisher:"
 * lines before the first chapter giving the metadata.
 */
public class PagedBook {
    public String title = "";
    public String author = "";
    public String publisher = "";
    public final List<String> chapterNames = new ArrayList<>();
    public final List<Long> chapterStarts = new ArrayList<>();
    public final StringBuilder text = new StringBuilder();
    public int width = 600;
    public int height = 800;
    public int columns = 1;
    public int perPage = 1;
    public float textSize = 24;

    public void addChapter(String name, String body) {
        chapterNames.add(name);
        chapterStarts.add((long) text.length());
        text.append(body);
    }

    public static PagedBook fromText(String source) {
        PagedBook book = new PagedBook();
        StringBuilder body = null;
        String name = null;
        for (String line : source.split("\r?\n")) {
            if (line.startsWith("# ")) {
                if (body != null) {
                    book.addChapter(name, body.toString());
                }
                name = line.substring(2).trim();
                body = new StringBuilder();
            } else if (body != null) {
                body.append(line).append('\n');
            } else if (line.startsWith("title:")) {
                book.title = line.substring(6).trim();
            } else if (line.startsWith("author:")) {
                book.author = line.substring(7).trim();
            } else if (line.startsWith("publisher:")) {
                book.publisher = line.substring(10).trim();
            }
        }
        if (body != null) {
            book.addChapter(name, body.toString());
        }
        return book;
    }

    /** Text of an (X)HTML document: tags dropped, block ends as line breaks, basic entities. */
    public static String plain(String html) {
        String body = html.replaceAll("(?is)<head.*?</head>", "")
                .replaceAll("(?i)</(p|div|h\\d|li)>|<br\\s*/?>", "\n").replaceAll("<[^>]*>", "");
        return body.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#160;", " ")
                .replace("&nbsp;", " ").replace("&amp;", "&").replaceAll("[ \t]+", " ").replaceAll("\n\\s*\n+", "\n").trim() + "\n";
    }

    public int paginate(int w, int h, float scale) {
        width = Math.max(1, w);
        height = Math.max(1, h);
        textSize = 24 * (scale > 0 ? scale : 1);
        columns = Math.max(1, (int) (width / textSize));
        perPage = columns * Math.max(1, (int) (height / (textSize * 1.5f)));
        return pageCount();
    }

    public int pageCount() {
        return Math.max(1, (text.length() + perPage - 1) / perPage);
    }

    public long charAt(int page) {
        return (long) Math.max(0, Math.min(page, pageCount() - 1)) * perPage;
    }

    public int pageAt(long charIndex) {
        return charIndex < 0 ? -1 : (int) Math.min(pageCount() - 1, charIndex / perPage);
    }

    /** Index of the chapter that holds the character, -1 before the first. */
    public int chapterAt(long charIndex) {
        int found = -1;
        for (int i = 0; i < chapterStarts.size() && chapterStarts.get(i) <= charIndex; i++) {
            found = i;
        }
        return found;
    }

    /** First match at or after the page (forward) or before it (backward), -1 when none. */
    public long find(String word, int page, boolean forward) {
        if (word == null || word.isEmpty()) {
            return -1;
        }
        int from = (int) charAt(page);
        return forward ? text.indexOf(word, from) : text.lastIndexOf(word, from - 1);
    }

    /** Draws the page's text, line by line, over white, scaled to the bitmap's width. */
    public void draw(Bitmap bitmap, int page) {
        draw(bitmap, page, null);
    }

    /** What an engine reports of each character it draws: its index in the book and its box. */
    public interface Glyphs {
        void glyph(char c, int index, int left, int top, int right, int bottom);
    }

    /** Draws the page and reports each character drawn to the glyphs given (if any). */
    public void draw(Bitmap bitmap, int page, Glyphs glyphs) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        float scale = bitmap.getWidth() / (float) width;
        paint.setTextSize(textSize * scale);
        int start = (int) charAt(page);
        int end = Math.min(text.length(), start + perPage);
        float y = textSize * scale;
        for (int i = start; i < end && y <= bitmap.getHeight(); y += textSize * 1.5f * scale) {
            int lineEnd = Math.min(end, i + columns);
            int newline = text.indexOf("\n", i);
            if (newline >= 0 && newline < lineEnd) {
                lineEnd = newline + 1;
            }
            String line = text.substring(i, lineEnd).trim();
            canvas.drawText(line, 0, y, paint);
            int first = text.indexOf(line, i);
            for (int k = 0; glyphs != null && k < line.length(); k++) {
                glyphs.glyph(line.charAt(k), first + k, (int) paint.measureText(line, 0, k),
                        (int) (y - textSize * scale), (int) paint.measureText(line, 0, k + 1), (int) y);
            }
            i = lineEnd;
        }
    }
}
