package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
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
 * engine does, so that text can be selected. An <a href> of a chapter is a link at its text: a tap
 * on it reports where it leads (addAnchorResultUrl), a path in the book as "/" and its path in the
 * container (an audio file's too), a URL with a scheme as written, "attachment:" with the path of
 * the document it names; that document is drawn by a page renderer (PageRenderer below). A book
 * is a comic when its package's layout is pre-paginated, and OMF when the package declares the
 * prefix omf: (our convention: how the engine tells OMF isn't visible from the Java side).
 */
@Implements(EpubRenderer.class)
public class ShadowEpubRenderer {
    @RealObject
    private EpubRenderer renderer;
    private PagedBook book = new PagedBook();
    private int binding = 1;
    private boolean comic;
    private boolean omf;
    private HBReader reader;
    /** Each link's first and last character in the book and where it leads. */
    private final List<Long> linkStarts = new ArrayList<>();
    private final List<Long> linkEnds = new ArrayList<>();
    private final List<String> linkUrls = new ArrayList<>();
    /** Each document's ("path") and id's ("path#id") first character in the book. */
    private final Map<String, Long> places = new HashMap<>();
    /** Where each drawn page's links stand, and where each leads. */
    private final Map<Integer, Map<Rect, String>> pageLinks = new ConcurrentHashMap<>();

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
        omf = Pattern.compile("<package\\s[^>]*prefix\\s*=\\s*\"[^\"]*\\bomf:").matcher(opf).find();
        this.reader = reader;
        for (Matcher m = Pattern.compile("<itemref\\s[^>]*>").matcher(opf); m.find(); ) {
            String href = hrefs.get(attr(m.group(), "idref"));
            if (href != null) {
                addChapter(href, base + href, read(reader, base + href));
            }
        }
    }

    /** A path of the book as a link reports it, taken from the document it stands in. */
    private static String resolve(String document, String href) {
        if (href.startsWith("attachment:")) {
            return "attachment:" + resolve(document, href.substring(11));
        }
        try {
            return href.matches("[A-Za-z][A-Za-z0-9+.-]*:.*") ? href : URI.create("/" + document).resolve(href).normalize().toString();
        } catch (IllegalArgumentException e) {
            return href;
        }
    }

    /**
     * Adds a spine document's text, noting its links' ranges and its ids' places: marks put in at
     * the tags (link start, link end, id) outlast the tags' removal and are taken out again.
     */
    private void addChapter(String name, String path, String html) {
        List<String> marks = new ArrayList<>();
        StringBuilder marked = new StringBuilder();
        Matcher tag = Pattern.compile("<(/?)(\\w+)[^>]*>").matcher(html.replaceAll("(?is)<head.*?</head>", ""));
        int last = 0;
        while (tag.find()) {
            String id = attr(tag.group(), "id");
            String href = tag.group(2).equalsIgnoreCase("a") ? attr(tag.group(), "href") : null;
            String end = tag.group(1).isEmpty() || !tag.group(2).equalsIgnoreCase("a") ? "" : "\uE001";
            tag.appendReplacement(marked, Matcher.quoteReplacement(end + tag.group()));
            if (id != null) {
                marked.append('\uE002');
                marks.add(path + "#" + id);
            }
            if (href != null && tag.group(1).isEmpty()) {
                marked.append('\uE000');
                marks.add(resolve(path, href));
            }
        }
        tag.appendTail(marked);
        String text = PagedBook.plain(marked.toString());
        StringBuilder plain = new StringBuilder();
        long start = book.text.length();
        places.put(path, start);
        int mark = 0;
        String link = null;
        for (char c : text.toCharArray()) {
            if (c == '\uE000') {
                link = marks.get(mark++);
                linkStarts.add(start + plain.length());
            } else if (c == '\uE001' && link != null) {
                linkEnds.add(start + plain.length());
                linkUrls.add(link);
                link = null;
            } else if (c == '\uE002') {
                places.put(marks.get(mark++), start + plain.length());
            } else if (c != '\uE001') {
                plain.append(c);
            }
        }
        if (link != null) {
            linkEnds.add(start + plain.length());
            linkUrls.add(link);
        }
        book.addChapter(name, plain.toString());
    }

    /** Where the link at the character leads, null for none. */
    private String linkAt(long index) {
        for (int i = 0; i < linkUrls.size(); i++) {
            if (linkStarts.get(i) <= index && index < linkEnds.get(i)) {
                return linkUrls.get(i);
            }
        }
        return null;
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
    @Implementation protected boolean isOMF() { return omf; }
    @Implementation protected boolean isComic() { return comic; }
    @Implementation protected String getBookTitle() { return book.title; }
    @Implementation protected String getBookAuthor() { return book.author; }
    @Implementation protected String getBookPublisher() { return book.publisher; }

    /** A page renderer of the document that an attachment link names, its text laid out at the width given. */
    @Implementation
    protected EpubPageRenderer createPageRenderer(String path, int width, int height) {
        String document = path.replaceFirst("^attachment:/?", "");
        PagedBook page = new PagedBook();
        page.addChapter(document, PagedBook.plain(read(reader, document)));
        for (int h = Math.max(1, height); page.paginate(width, h, 1) > 1; h *= 2) {
        }
        long pointer = PageRenderer.next.incrementAndGet();
        PageRenderer.documents.put(pointer, page);
        return new EpubPageRenderer(pointer);
    }

    @Implementation protected int getPageCount() { return book.pageCount(); }
    @Implementation protected long getCharIndexAtPage(int pageIndex) { return book.charAt(pageIndex); }
    @Implementation protected int getPageAtCharIndex(long charIndex) { return book.pageAt(charIndex); }
    @Implementation protected int getInitialBinding() { return binding; }
    @Implementation protected int getBinding() { return binding; }
    @Implementation protected boolean isForceBinding() { return false; }
    @Implementation protected long getMainCharacterCount() { return book.text.length(); }
    @Implementation protected void close() { }
    @Implementation protected void render(Bitmap bitmap, int pageIndex) {
        Map<Rect, String> links = new HashMap<>();
        book.draw(bitmap, pageIndex, (c, index, left, top, right, bottom) -> {
            renderer.addText(c, 0, index, left, top, right, bottom, false);
            if (linkAt(index) != null) {
                links.put(new Rect(left, top, right, bottom), linkAt(index));
            }
        });
        pageLinks.put(pageIndex, links);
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

    /** A tap on a link's text reports where it leads. */
    @Implementation
    protected boolean tapToPage(int pageIndex, int x, int y) {
        for (Map.Entry<Rect, String> link : pageLinks.getOrDefault(pageIndex, new HashMap<>()).entrySet()) {
            if (link.getKey().contains(x, y)) {
                renderer.addAnchorResultUrl(link.getValue());
                return true;
            }
        }
        return false;
    }

    @Implementation protected boolean readyToRender(int pageIndex) { return true; }
    @Implementation protected void loadFontFromFontStream(ResettableInputStream fontStream, String familyName, boolean secondary) { }

    /** The page of a place in the book ("/path" or "/path#id"), -1 for none. */
    @Implementation
    protected int getPageAtUrl(String url) {
        Long index = places.get(url.startsWith("/") ? url.substring(1) : url);
        return index == null ? -1 : book.pageAt(index);
    }

    /** Draws the first page into the bitmap and reports the drawn size. */
    @Implementation
    protected void renderThumbnail(Bitmap dst, int[] outSize) {
        book.draw(dst, 0);
        outSize[0] = dst.getWidth();
        outSize[1] = dst.getHeight();
    }

    /** Stand-in for the engine's page renderer (EpubPageRenderer): one document, its text drawn whole. */
    @Implements(EpubPageRenderer.class)
    public static class PageRenderer {
        static final AtomicLong next = new AtomicLong();
        static final Map<Long, PagedBook> documents = new ConcurrentHashMap<>();

        @Implementation protected void init(long pointer) { }
        @Implementation protected void dispose(long pointer) { documents.remove(pointer); }
        @Implementation protected int getBackgroundColor(long pointer) { return Color.WHITE; }

        @Implementation
        protected int[] getSize(long pointer) {
            PagedBook page = documents.get(pointer);
            return page == null ? null : new int[] {page.width, page.height};
        }

        /** Draws the document's text through the matrix given. */
        @Implementation
        protected void render(long pointer, Bitmap bitmap, float[] values) {
            PagedBook page = documents.get(pointer);
            if (page != null) {
                Bitmap drawn = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888);
                page.draw(drawn, 0);
                Matrix matrix = new Matrix();
                matrix.setValues(values);
                new Canvas(bitmap).drawBitmap(drawn, matrix, null);
                drawn.recycle();
            }
        }
    }
}
