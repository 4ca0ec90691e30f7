/*
 * Caches the renderer's per-page layout output (glyph text attributes, image bounds and tappable
 * hit areas) and builds the selection, search and annotation highlights drawn over each page. The
 * renderer calls setCurrentPage for a page and then addTextAttribute or addImageAttribute, which
 * append to that page. Pages live in an insertion-ordered map, and setCurrentPage drops the oldest
 * entry when it would exceed capacity. Touch code drives the shared cursor through selectAtPoint
 * and extractText, and probes links and annotations with hitTest. Each Page builds its annotation
 * and search overlays lazily while drawing, and the cache nulls those overlays when chapters or
 * search text change so the next draw rebuilds them.
 */
package app.render.cache;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

import app.drawing.layer.Layer;
import app.ebook.layout.BookSettings;
import app.ebook.support.AppEnvironment;
import app.reader.page.annotation.PageAnnotation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;

import jp.co.sydatra.ebook.core.renderer.Renderer;
import jp.co.sydatra.ebook.core.renderer.text.ImageAttribute;
import jp.co.sydatra.ebook.core.renderer.text.TextAttribute;

public class PageLayoutCache {
    /**
     * Upper bound on cached pages, checked only in setCurrentPage; getPage can still insert pages
     * beyond it.
     */
    public int capacity;
    /**
     * Reused result object: each hitTest clears and refills this same instance and returns it, so
     * a result held by a caller changes on the next call.
     */
    public final Renderer.PageLink hitResult;
    // guarded by this cache: the render thread adds pages while the main thread walks them
    public LinkedHashMap<Integer, Page> pages;
    /**
     * Selection state shared by selectAtPoint, extractText, refresh and each Page's drawing;
     * selectAtPoint returns this same object.
     */
    public final Renderer.TextSpan cursor;
    /**
     * Each Page builds its pageLinks from this list, and hitTest reports a hit annotation by its
     * index here.
     */
    public List<? extends PageAnnotation> chapters;
    /**
     * Target of addTextAttribute and addImageAttribute; null after setCurrentPage with a negative
     * number, and those calls are then dropped.
     */
    public Page currentPage;
    public int marginPx;
    public String searchText;
    public boolean highlighted;
    public BookSettings book;

    public PageLayoutCache() {
        pages = new LinkedHashMap<Integer, Page>();
        capacity = 50;
        searchText = null;
        highlighted = false;
        marginPx = 5;
        hitResult = new Renderer.PageLink();
        cursor = new Renderer.TextSpan();
        // Converts the 5 dp default to pixels for the display density, e.g. density 2.0 gives 10;
        // the int cast drops any fraction.
        marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginPx, AppEnvironment.getAppContext()
                .getResources().getDisplayMetrics());
    }

    public void setBook(BookSettings book2) {
        book = book2;
    }

    /**
     * A missing page is created empty and stored, so callers get a Page with no text rather than
     * null.
     */
    public synchronized Page getPage(int num) {
        if (pages.containsKey(num)) {
            return pages.get(num);
        }

        Page page = new Page();
        pages.put(num, page);
        return page;
    }

    public void onPageLoaded(int num) {

    }

    /**
     * Starts a fresh Page that the renderer then fills; a negative num only detaches currentPage.
     */
    public synchronized void setCurrentPage(int num) {
        if (num < 0) {
            currentPage = null;
            return;
        }

        // Evict the oldest cached page once the cache is full.
        Integer integer = ((this.pages.remove(Integer.valueOf(num)) == null) && (1 + this.pages.size() > this.capacity) ? this.pages
                .keySet().iterator().next()
                : null);
        // The remove above both drops any old entry for num, so the later put moves num to the
        // newest position, and gates eviction. Only when num was absent and one more page would
        // exceed capacity is the first key in insertion order evicted and cleared. With capacity
        // 50 and 50 pages held, a new num evicts one; with 49 held, 1 + 49 is not over 50, so none
        // is.
        if (integer != null) {
            this.pages.remove(integer).clearPage();
        }

        // An earlier Page for num is replaced by an empty one, so re-rendering a page starts with
        // no attributes.
        currentPage = new Page();
        this.pages.put(Integer.valueOf(num), currentPage);
    }

    /**
     * Finishes a selection: snapshots the cursor, resets the shared cursor for the next gesture,
     * then rebuilds highlight rectangles and joins text across the selected page range. Returns
     * null for an invalid range or when no text falls inside it.
     */
    public Renderer.TextSpan extractText() {
        Renderer.TextSpan textspan = new Renderer.TextSpan(cursor);
        cursor.resetPoints();
        cursor.setHighlight(null, -1);
        // Clearing an annotation highlight changes what dispatchLinks substitutes into the chapter
        // list, so every page's links are invalidated to be rebuilt.
        if (textspan.hasHighlight()) {
            setChapters(chapters);
        }

        if (textspan.isInvalidRange()) {
            return null;
        }

        int minp = textspan.getMinPage();
        int maxp = textspan.getMaxPage();
        long minindex = textspan.getMinIndex();
        long maxindex = textspan.getMaxIndex();

        StringBuilder stringbuilder = new StringBuilder();
        for (int page = minp; page <= maxp; page++) {
            Page page1 = getPage(page);
            if (page1 == null) {
                continue;
            }

            // Pages after the first are collected from their start and pages before the last to
            // their end; only boundary pages apply the index limits.
            boolean hasprev = page > minp;
            boolean hasnext = page < maxp;
            Object sh = new SelectionHighlight(Page.getTextAttributes(page1), minindex, maxindex, hasprev, hasnext, book.getEncoding().equals("PDF"));

            textspan.addRects(((SelectionHighlight) sh).getRects());
            if (!textspan.hasHighlight()) {
                Page.setTouchHandler(page1, (Highlight) sh);
            }

            String s = collectText(Page.getTextAttributes(page1), minindex, maxindex, hasprev, hasnext);
            if (s != null) {
                stringbuilder.append(s);
            }
        }

        if (stringbuilder.length() > 0) {
            textspan.setText(stringbuilder.toString());
            return textspan;
        }

        return null;
    }

    public synchronized void clearPages() {
        for (Page page : pages.values()) {
            Page.setStartHandler(page, null);
            Page.getHitAreas(page).clear();
        }
    }

    /**
     * Joins the text of glyphs, in list order, lying between two packed offsets; the high 32 bits
     * are matched against the same half of each glyph's offset and the low 32 bits act as a
     * position. skiplast set makes collection start at the first glyph; skipfirst set disables the
     * end-limit check in the non-PDF path. Returns null if nothing was collected.
     */
    public final String collectText(List<TextAttribute> list, long start, long end, boolean skiplast, boolean skipfirst) {
        // Offsets are compared by their upper and lower 32 bits separately.
        long startoff = start & 0xffffffffL;
        long startpage = start >>> 32;
        long endoff = end & 0xffffffffL;
        long endpage = end >>> 32;
        long curr;
        StringBuilder builder = new StringBuilder();
        // Once set, result is never reset, so glyphs keep being appended until the list ends or a
        // break.
        boolean result = skiplast;
        for (TextAttribute textAtr : list) {
            curr = textAtr.getOffset() >>> 32;
            // PDF books match on the high half only: collection starts at the first glyph whose
            // high half equals startpage, and on a later glyph whose high half equals endpage that
            // glyph is appended and the loop ends.
            if ("PDF".equals(book.getEncoding())) {
                if (!result) {
                    if (skiplast || curr == startpage) {
                        result = true;
                    }
                } else if (curr == endpage) {
                    builder.append(textAtr.getTextChars());
                    break;
                }
            } else {
                // Non-PDF start is the first glyph on startpage whose low half is at least
                // startoff; e.g. start = (3 << 32) | 10 begins at the glyph with low half 10.
                if (!result) {
                    if (curr == startpage && (textAtr.getOffset() & 0xffffffffL) >= startoff) {
                        result = true;
                    }
                }
                // The end check runs before appending and uses greater-than, so endoff is
                // inclusive: with end = (3 << 32) | 14, low halves 10 to 14 are kept and 15 stops
                // the loop.
                if (!skipfirst && result && curr == endpage && (textAtr.getOffset() & 0xffffffffL) > endoff)
                    break;
            }
            if (result) {
                builder.append(textAtr.getTextChars());
            }
        }

        if (builder.length() > 0) {
            return builder.toString();
        }

        return null;
    }

    /**
     * Tests a point against the page's link hit areas first, then its annotation highlights; the
     * first match wins. For a single-point touch the match is stored as the start or end handler
     * for dispatchEvent to draw; otherwise a link reports its label. Returns the shared hitResult,
     * or null on a miss.
     */
    public synchronized Renderer.PageLink hitTest(int num, PointF point, boolean issinglepoint) {
        hitResult.clear();
        if (point == null) {
            return null;
        }

        hitResult.setPoint(new Point((int) point.x, (int) point.y));
        Page page = getPage(num);
        if (page == null) {
            return null;
        }

        // Cleared up front so a miss leaves nothing drawn from an earlier touch.
        Page.setStartHandler(page, null);
        Page.setEndHandler(page, null);
        // Handle link areas
        for (MarkedHighlight marked : Page.getHitAreas(page)) {
            for (RectF rect : marked.getRects()) {
                if (rect.contains(point.x, point.y)) {
                    if (issinglepoint) {
                        Page.setStartHandler(page, marked);
                    } else {
                        hitResult.setTarget(marked.getLabel(), Renderer.PageLink.LinkType.EMPTY);
                    }
                    return hitResult;
                }
            }
        }
        // Handle annotation hits
        if (chapters != null && Page.getPageLinks(page) != null) {
            for (AnnotationHighlight link : Page.getPageLinks(page)) {
                for (RectF rect : link.getSelectionRects()) {
                    if (rect.contains(point.x, point.y)) {
                        // Gathers rectangles of the same annotation, compared by identity, from
                        // every cached page in ascending page order, so an annotation spanning
                        // pages is reported whole.
                        TreeSet<Integer> sorted = new TreeSet<Integer>(pages.keySet());
                        for (Integer key : sorted) {
                            Page p = pages.get(key);
                            if (Page.getPageLinks(p) == null) {
                                continue;
                            }

                            for (AnnotationHighlight innerLink : Page.getPageLinks(p)) {
                                if (innerLink.getAnnotation() == link.getAnnotation()) {
                                    hitResult.addRects(innerLink.getSelectionRects());
                                }
                            }
                        }
                        // indexOf gives -1 if the annotation is no longer in the current chapter
                        // list.
                        hitResult.setAnnotationId(chapters.indexOf(link.getAnnotation()));
                        if (issinglepoint) {
                            Page.setEndHandler(page, link);
                        }
                        return hitResult;
                    }
                }
            }
        }

        return null;
    }

    public synchronized void clearHandlers() {
        for (Page page : pages.values()) {
            Page.setStartHandler(page, null);
        }
    }

    /**
     * Drops selection state: start handlers, cursor points and all cached annotation highlights.
     */
    public void refresh() {
        clearHandlers();
        cursor.reset();
        setChapters(chapters);
    }

    /**
     * Registers a tappable rectangle on a cached page; ignored when num is not cached. The
     * caller's RectF is grown in place by marginPx per side, since a negative inset enlarges it:
     * with marginPx 10, (100,100,200,120) becomes (90,90,210,130).
     */
    public void addHitArea(int num, RectF rectf, String label) {
        if (hasPage(num)) {
            rectf.inset(-marginPx, -marginPx);
            Page page = getPage(num);
            // A null label matches the first existing area of any label; otherwise the first area
            // with an equal label is extended, and the rectangle is also added as its own area
            // before returning.
            for (MarkedHighlight highlight : Page.getHitAreas(page)) {
                if (label == null || label.equals(highlight.getLabel())) {
                    highlight.extend(rectf);
                    Page.getHitAreas(page).add(new MarkedHighlight(rectf, label));
                    return;
                }
            }

            Page.getHitAreas(page).add(new MarkedHighlight(rectf, label));
        }
    }

    public void addHitRect(int num, int left, int top, int right, int bottom) {
        addHitArea(num, new RectF(left, top, right, bottom), null);
    }

    public void addTextAttribute(TextAttribute textAttribute) {
        if (currentPage == null) {
            return;
        }

        currentPage.addTextAttribute(textAttribute);
    }

    public void addImageAttribute(ImageAttribute imgAtr) {
        if (currentPage == null) {
            return;
        }

        currentPage.addImageAttribute(imgAtr);
    }

    /**
     * Per-page layout data plus the overlays drawn on it; reads the cache's cursor, chapters, book
     * and search text through the outer instance.
     */
    public class Page {
        /**
         * Glyphs in the order the renderer added them; collectText and the highlights rely on that
         * order.
         */
        public ArrayList<TextAttribute> textAttributes = new ArrayList<TextAttribute>();
        public ArrayList<TextAttribute> pendingText = new ArrayList<TextAttribute>();
        public ArrayList<ImageAttribute> images = new ArrayList<ImageAttribute>();
        public ArrayList<MarkedHighlight> hitAreas = new ArrayList<MarkedHighlight>();
        public AnnotationHighlight[] pageLinks;
        public ArrayList<PageAnnotation> chapterItems = new ArrayList<PageAnnotation>();
        public ArrayList<TextAttribute> mergedText = new ArrayList<TextAttribute>();
        /**
         * searchHandler and pageLinks are built while drawing; touchHandler holds the selection
         * overlay; startHandler and endHandler hold what hitTest matched, for dispatchEvent.
         */
        public Highlight searchHandler;
        public Highlight touchHandler;
        public Highlight startHandler;
        public Highlight endHandler;

        public Page() {
            this.pageLinks = null;
            this.searchHandler = null;
            this.touchHandler = null;
            this.startHandler = null;
            this.endHandler = null;
        }

        public static Highlight setStartHandler(Page page, Highlight touchHandler) {
            page.startHandler = touchHandler;
            return touchHandler;
        }

        public static Highlight setEndHandler(Page page, Highlight touchHandler) {
            page.endHandler = touchHandler;
            return touchHandler;
        }

        public static Highlight setSearchHandler(Page page, Highlight touchHandler) {
            page.searchHandler = touchHandler;
            return touchHandler;
        }

        public static Highlight setTouchHandler(Page page, Highlight touchHandler) {
            page.touchHandler = touchHandler;
            return touchHandler;
        }

        public static ArrayList<MarkedHighlight> getHitAreas(Page page) {
            return page.hitAreas;
        }

        public static AnnotationHighlight[] getPageLinks(Page page) {
            return page.pageLinks;
        }

        public static ArrayList<TextAttribute> getTextAttributes(Page page) {
            return page.textAttributes;
        }

        public static AnnotationHighlight[] setPageLinks(Page page, AnnotationHighlight[] links) {
            page.pageLinks = links;
            return links;
        }

        /**
         * Draws the selection overlay only while the shared cursor holds a valid range.
         */
        public void notifyTouchHandler(Layer.LayerCanvas canvas) {
            if (getCursor(PageLayoutCache.this).isInvalidRange()) {
                return;
            }

            if (touchHandler != null) {
                touchHandler.draw(canvas);
            }
        }

        /**
         * Builds the page's annotation highlights on the first draw after invalidation, then draws
         * them. Building and reading pageLinks happen under the page's lock, the same lock
         * setChapters takes to null it; drawing uses the local snapshot outside the lock.
         */
        public void dispatchLinks(Layer.LayerCanvas canvas) {
            if (getChapters(PageLayoutCache.this) == null) {
                return;
            }
            AnnotationHighlight[] links;
            synchronized (this) {
                if (this.pageLinks == null) {
                    ArrayList<AnnotationHighlight> highlights = new ArrayList<AnnotationHighlight>();
                    this.chapterItems.clear();
                    this.chapterItems.addAll(getChapters(PageLayoutCache.this));
                    // An annotation being edited through the cursor replaces the stored entry at
                    // its index, so the in-progress version is drawn.
                    if (getCursor(PageLayoutCache.this).hasHighlight()) {
                        int i = getCursor(PageLayoutCache.this).getHighlightIndex();
                        this.chapterItems.set(i, getCursor(PageLayoutCache.this).getHighlight());
                    }
                    this.mergedText.clear();
                    this.mergedText.addAll(this.textAttributes);

                    for (PageAnnotation annotation : this.chapterItems) {
                        AnnotationHighlight l = new AnnotationHighlight(textAttributes, annotation, getBook(PageLayoutCache.this).getEncoding().equals("PDF"));
                        highlights.add(l);
                    }
                    this.pageLinks = highlights.toArray(new AnnotationHighlight[highlights.size()]);
                }
                links = this.pageLinks;
            }

            for (AnnotationHighlight link : links) {
                link.draw(canvas);
            }
        }

        /**
         * Creates the search overlay once per search text; setSearchText and clearSearch null it
         * so the next draw rebuilds it.
         */
        public void dispatchSearch(Layer.LayerCanvas canvas) {
            if (getSearchText(PageLayoutCache.this) == null) {
                return;
            }

            if (searchHandler == null) {
                searchHandler = new SearchHighlight(textAttributes, getSearchText(PageLayoutCache.this), isHighlighted(PageLayoutCache.this));
            }
            searchHandler.draw(canvas);
        }

        /**
         * Called on eviction to empty the page's lists and overlays.
         */
        public void clearPage() {
            textAttributes.clear();
            pendingText.clear();
            images.clear();
            hitAreas.clear();
            chapterItems.clear();
            pageLinks = null;
            searchHandler = null;
            touchHandler = null;
            startHandler = null;
            endHandler = null;
        }

        public void dispatchEvent(Layer.LayerCanvas canvas) {
            if (startHandler != null) {
                startHandler.draw(canvas);
            }
            if (endHandler != null) {
                endHandler.draw(canvas);
            }
        }

        public void addTextAttribute(TextAttribute textAttribute) {
            textAttributes.add(textAttribute);
            pendingText.add(textAttribute);
        }

        public void addImageAttribute(ImageAttribute imgAtr) {
            images.add(imgAtr);
        }

        /**
         * Returns a Path of one clockwise rectangle per image bound, empty when the page has no
         * images.
         */
        public Path buildClipPath() {
            Path path = new Path();
            for (ImageAttribute attr : images) {
                path.addRect(new RectF(attr.getBounds()), Path.Direction.CW);
            }

            return path;
        }
    }

    /**
     * Moves one end of the shared cursor to the glyph nearest point on page num and returns the
     * cursor. With no selection yet, both points and pages are set to this touch and only the
     * index chosen by isend is set. Afterwards, isend true moves the start fields and false the
     * end fields, and selection overlays are rebuilt over the whole range.
     */
    public synchronized Renderer.TextSpan selectAtPoint(int num, Point point, boolean isend) {
        if (cursor.hasHighlight()) {
            setChapters(chapters);
        }
        // True when the cursor has no start point, meaning no selection is in progress.
        boolean hasstart = cursor.hasNoStartPoint();
        // Starting distance; any glyph centre in range closer than 10000 px replaces it.
        float curr = 10000.0F;

        if (hasstart) {
            cursor.resetIndexes();
            cursor.setStartPoint(point);
            cursor.setEndPoint(point);
            cursor.setStartPage(num);
            cursor.setEndPage(num);
            Page page = getPage(num);
            if (page == null) {
                return null;
            }

            Page.setStartHandler(page, null);
            Point pp = new Point();
            Point sp = cursor.getStartPoint();
            Rect rect = new Rect(sp.x, sp.y, sp.x, sp.y);
            // Search square around the touch with half-side a tenth of page width: width 1080
            // gives d = -108, and the negative inset grows the point into a 216 by 216 square.
            int d = -(book.getWidth() / 10);
            rect.inset(d, d);
            TextAttribute t = null;
            float dx, dy, dist;

            // Pick the glyph whose center lies nearest to the start point.
            for (TextAttribute textAtr : Page.getTextAttributes(page)) {
                RectF rectf = textAtr.getClipRect();
                pp.set(Math.round(rectf.centerX()), Math.round(rectf.centerY()));
                if (rect.contains(pp.x, pp.y)) {
                    dx = pp.x - sp.x;
                    dy = pp.y - sp.y;
                    dist = (float) Math.sqrt(dx * dx + dy * dy);
                    // Strict comparison keeps the earlier glyph on ties.
                    if (curr > dist) {
                        t = textAtr;
                        curr = dist;
                    }
                }
            }

            if (t != null) {
                if (isend) {
                    cursor.setEndIndex(t.getOffset());
                } else {
                    cursor.setStartIndex(t.getOffset());
                }
            }
        } else {
            if (isend) {
                cursor.setStartPoint(point);
                cursor.setStartPage(num);
            } else {
                cursor.setEndPoint(point);
                cursor.setEndPage(num);
            }
            Page page = getPage(num);
            if (page == null) {
                return null;
            }
            Page.setStartHandler(page, null);
            Point pp = new Point();
            Rect rect = new Rect(point.x, point.y, point.x, point.y);
            int d = -(book.getWidth() / 10);
            rect.inset(d, d);
            TextAttribute t = null;
            float dx, dy, dist, curr2 = 10000.0F;
            for (TextAttribute textAtr : Page.getTextAttributes(page)) {
                RectF rectf = textAtr.getClipRect();
                pp.set(Math.round(rectf.centerX()), Math.round(rectf.centerY()));
                if (rect.contains(pp.x, pp.y)) {
                    dx = pp.x - point.x;
                    dy = pp.y - point.y;
                    dist = (float) Math.sqrt(dx * dx + dy * dy);
                    if (curr2 > dist) {
                        t = textAtr;
                        curr2 = dist;
                    }
                }
            }

            // Only a glyph hit changes the index and overlays; on a miss the moved point and page
            // set above still stand.
            if (t != null) {
                // Clears every page's overlay so pages that left the range stop drawing a
                // selection.
                for (Page view : pages.values()) {
                    Page.setTouchHandler(view, null);
                }

                cursor.setBounds(t.getClipRect());
                if (isend) {
                    cursor.setStartIndex(t.getOffset());
                } else {
                    cursor.setEndIndex(t.getOffset());
                }

                // Min and max ordering lets one end be dragged backwards past the other.
                int minp = Math.min(cursor.getStartPage(), cursor.getEndPage());
                int maxp = Math.max(cursor.getStartPage(), cursor.getEndPage());
                long minindex = Math.min(cursor.getStartIndex(), cursor.getEndIndex());
                long maxindex = Math.max(cursor.getStartIndex(), cursor.getEndIndex());

                for (int page2 = minp; page2 <= maxp; page2++) {
                    Page view = getPage(page2);
                    if (view == null) {
                        continue;
                    }

                    boolean hasserv = page2 > minp;
                    boolean hasnext = page2 < maxp;
                    SelectionHighlight sh = new SelectionHighlight(Page.getTextAttributes(view), minindex, maxindex, hasserv, hasnext, book
                            .getEncoding().equals("PDF"));

                    if (!cursor.hasHighlight()) {
                        Page.setTouchHandler(view, sh);
                    }
                }
            }
        }
        return cursor;
    }

    public synchronized boolean hasPage(int num) {
        return pages.containsKey(num);
    }

    /**
     * Nulls each page's pageLinks under that page's lock, so dispatchLinks rebuilds them from the
     * new list on the next draw.
     */
    public synchronized void setChapters(List<? extends PageAnnotation> annotations) {
        chapters = annotations;
        if (pages != null) {
            for (Page page : pages.values()) {
                synchronized (page) {
                    Page.setPageLinks(page, (AnnotationHighlight[]) null);
                }
            }
        }
    }

    /**
     * New search text resets highlighted and drops every page's search overlay; the loop's update
     * clause does the clearing.
     */
    public synchronized void setSearchText(String text) {
        searchText = text;
        highlighted = false;

        for (Iterator i = pages.values().iterator(); i.hasNext(); Page.setSearchHandler((Page) i.next(), null)) {
            ;
        }
    }

    public synchronized void clearSearch() {
        searchText = null;
        for (Page page : pages.values())
            Page.setSearchHandler(page, null);
    }

    /**
     * Static accessors through which Page reads the outer cache's state.
     */
    public static List getChapters(PageLayoutCache cache) {
        return cache.chapters;
    }

    public static BookSettings getBook(PageLayoutCache cache) {
        return cache.book;
    }

    public static String getSearchText(PageLayoutCache cache) {
        return cache.searchText;
    }

    public static boolean isHighlighted(PageLayoutCache cache) {
        return cache.highlighted;
    }

    public static Renderer.TextSpan getCursor(PageLayoutCache cache) {
        return cache.cursor;
    }
}
