/*
 * Drives a native book engine through JNI. The constructor locates the book's .zbf entry and
 * initialises the engine. applyLayout then loads fonts and asks the engine to paginate, and page
 * drawing renders into one shared bitmap that activate creates and deactivate recycles. The engine
 * calls back into the @Keep methods to report text and image boxes, link hits and chapter entries,
 * which land in searchManager, currentLink and the episode lists. When parse returns a non-zero
 * command id, a ScheduledRenderTask runs on the executor, and finishPageCount, accepting only that
 * latest id, clears cached page layouts and republishes the chapters; getPageLayout, applyLayout
 * and finishPageCount are synchronized so this clearing and refilling do not interleave.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import app.ebook.support.AppEnvironment;
import app.ebook.layout.PageLayout;
import app.ebook.support.log.Logger;
import app.renriro.render.BaseRenderer;
import app.renriro.render.ColorMatrixUtils;
import app.renriro.render.FontLoader;
import app.renriro.render.RenderStepTask;
import app.renriro.render.ScheduledRenderTask;
import app.renriro.render.TextLayout;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jp.co.sydatra.ebook.core.common.config.HBFont;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.io.ResettableInputStream;
import jp.co.sydatra.ebook.core.renderer.text.ImageAttribute;
import jp.co.sydatra.ebook.core.renderer.text.TextAttribute;

import proguard.annotation.Keep;

@Keep
public class XmdfRenderer extends BaseRenderer {
    /**
     * Page that getLinkAt is testing; addAnchorRect files the engine's hit rectangles under it.
     */
    public int anchorPage;
    /**
     * Id of the latest background pagination request from parse, 0 when none; finishPageCount
     * ignores callbacks carrying any other id.
     */
    public int asyncCmdId;
    public String zbfPath;
    public ScheduledExecutorService executor;
    /**
     * Chapter titles and their character indexes, appended in pairs by addEpisode so equal
     * positions belong together.
     */
    public List<String> episodeNames;
    public List<Long> episodeIndexes;
    /**
     * Fonts last handed to the engine; applyLayout reloads a font only when the layout asks for a
     * different one, and dispose resets both so the next layout reloads them.
     */
    public HBFont primaryFont;
    public HBFont secondaryFont;
    /**
     * Link filled by addAnchorResultIndex and addAnchorResultUrl during a getLinkAt call.
     */
    public Renderer.PageLink currentLink;
    public Point pageSize;
    /**
     * Shared render target for renderPage; every render overwrites it.
     */
    public Bitmap pageBitmap;
    public final Paint textPaint;
    public final Paint invertPaint;

    public XmdfRenderer(HBReader reader, boolean z) throws Renderer.RendererException {
        super(reader, z);
        this.episodeNames = new ArrayList();
        this.episodeIndexes = new ArrayList();
        this.anchorPage = -1;
        this.currentLink = null;
        this.primaryFont = null;
        this.secondaryFont = null;
        this.asyncCmdId = 0;
        this.pageBitmap = null;
        this.pageSize = new Point();
        // Flag 2 is Paint.FILTER_BITMAP_FLAG, so page bitmaps drawn scaled are filtered.
        this.textPaint = new Paint(2);
        this.invertPaint = new Paint(2);
        try {
            this.executor = (ScheduledExecutorService) AppEnvironment.getExecutor();
            this.textPaint.setAntiAlias(true);
            this.textPaint.setSubpixelText(true);
            // Entry names are matched case-insensitively against a .zbf suffix; with several
            // matches the last one listed wins.
            for (String name : reader.getEntries()) {
                if (name.matches("(?i).+\\.zbf$")) {
                    this.zbfPath = name;
                }
            }
            // This throw is inside the try, so the catch below rewraps it as a CONSTRUCTOR_ERROR
            // with this exception as cause.
            if (this.zbfPath == null) {
                throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.CONSTRUCTOR_ERROR, "zbf file not found");
            }
            float displayDensity = AppEnvironment.getAppContext().getResources().getDisplayMetrics().density;
            // init must come before the pageBuffer setup, which reads the binding, the comic flag
            // and the book metadata back from the engine.
            init(this.reader, this.zbfPath, getTempDirectory(), displayDensity);
            this.pageBuffer.setViewMode(getInitialBinding());
            this.pageBuffer.setPageAnimation(isForceBinding());
            this.pageBuffer.setPageCount(0);
            this.pageBuffer.setEncoding("XMDF");
            // Comics get no margin and text books a margin of 1; applyLayout applies the same rule
            // again.
            this.pageBuffer.setMargin(isComic() ? 0 : 1);
            this.pageBuffer.setAutoFlip(false);
            this.pageBuffer.setFontFamily(getBookTitle());
            this.pageBuffer.setAuthor(getBookAuthor());
            this.pageBuffer.setPublisher(getBookPublisher());
        } catch (Exception e) {
            Logger.printStackTrace(e);
            // A failure whose message contains this particular text is reported as
            // XMDF_COMICFLOW_ERROR so callers can tell it apart; any other failure becomes
            // CONSTRUCTOR_ERROR.
            if (e.getMessage() != null && e.getMessage().contains("XMDF\u30b3\u30df\u30c3\u30af\u306b\u306f\u5bfe\u5fdc\u3057\u3066\u3044\u307e\u305b\u3093")) {
                throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.XMDF_COMICFLOW_ERROR, "", e);
            }
            throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.CONSTRUCTOR_ERROR, "", e);
        }
    }

    // Line spacing scale; 1.32 for column modes 1 and 2 when not bold, else 1.1.
    public final float scaleFactor(float spacing, boolean bold, int columns) {
        float spacingScale = 1.0F;
        // Float.NEGATIVE_INFINITY marks an unset spacing and yields 1.0; otherwise e.g. spacing
        // 1.5 with one column and not bold gives 1.5 * 1.32 = 1.98, and bold gives 1.5 * 1.1 =
        // 1.65.
        if (spacing != Float.NEGATIVE_INFINITY) {
            if ((columns == 1 || columns == 2) && !bold) {
                spacingScale = 1.32F;
            } else {
                spacingScale = 1.1F;
            }
            return spacing * spacingScale;
        } else {
            return 1.0F;
        }
    }

    // Callbacks invoked from the native XMDF engine.
    @Keep
    public void addAnchorRect(int left, int top, int right, int bottom) {
        // Hit rectangles reported during getLinkAt are filed under the page that call stored in
        // anchorPage.
        this.searchManager.addHitRect(this.anchorPage, left, top, right, bottom);
    }

    @Keep
    public void addAnchorResultIndex(long charIndex) {
        // Writes into the link created by getLinkAt; setIndex also turns its type into INDEX.
        this.currentLink.setIndex(charIndex);
    }

    @Keep
    public void addAnchorResultUrl(String url) {
        this.currentLink.setTarget(url, Renderer.PageLink.LinkType.URL);
    }

    @Keep
    public void addEpisode(String title, long chapterIndex) {
        // Title and index are appended together so both lists keep the same length for the arrays
        // built in applyLayout and finishPageCount.
        this.episodeNames.add(title);
        this.episodeIndexes.add(chapterIndex);
    }

    @Keep
    public void addImage(int left, int top, int right, int bottom) {
        Rect rect = new Rect(left, top, right, bottom);
        ImageAttribute imageAttribute = new ImageAttribute(rect);
        this.searchManager.addImageAttribute(imageAttribute);
    }

    @Keep
    public void addText(int ch1, int ch2, int ch3, int left, int top, int right, int bottom, boolean isChar) {
        // Only ch1 is the character itself, narrowed to a 16-bit char.
        char[] chs = {(char) ch1};
        Rect pos = new Rect(left, top, right, bottom);
        // Character index is passed as high and low 32-bit halves.
        long index = (long) ch2 << 32 | ch3;
        TextAttribute text = new TextAttribute(chs, pos, index);
        this.searchManager.addTextAttribute(text);
    }

    public final native void close();

    @Override
    public long searchForward(String searchString, int startPage) {
        // searchForward, searchBackward and searchText all record the query in searchManager
        // first, then call the native next, prev or search and return its result unchanged.
        this.searchManager.setSearchText(searchString);
        return next(searchString, startPage);
    }

    @Override
    public void dispose() {
        this.primaryFont = null;
        this.secondaryFont = null;
        this.asyncCmdId = 0;
        if (!this.disposed) {
            close();
        }
        super.dispose();
    }

    public final native boolean tapToPage(int page, int x, int y);

    public final native int parse(int x, int y, float fontScale, int lineSeed, long offset, int count);

    public final native long search(String text, int startPage);

    public final native boolean touchToPage(int page, int x, int y);

    public static native String getVersion();

    @Override
    public synchronized PageLayout getPageLayout(int pageNum) {
        int pageCount = getPageCount();
        if (pageNum >= pageCount) {
            return null;
        }
        PageLayout pl = this.renderedPages.get(pageNum);
        if (pl == null) {
            int nextBound;
            int prevPage = pageNum - 1;
            if (pageNum < pageCount - 1) {
                nextBound = pageNum + 1;
            } else {
                nextBound = -1;
            }
            long index = getCharIndexAtPage(pageNum);
            pl = new PageLayout();
            pl.setLayout(pageNum, prevPage, nextBound);
            pl.setTimestamps(index);
            pl.setCurrentPage(pageNum);
            pl.setTimestamps(this.pageBuffer.getViewMode());
            // getPageSize returns a two-element span, stored as the layout's page indices.
            int[] pageSpan = getPageSize(pageNum);
            pl.setPageIndices(pageSpan[0], pageSpan[1]);
            this.renderedPages.put(pageNum, pl);
        }
        return pl;
    }

    public final native int reflowNext(int pageNum);

    public Bitmap renderPage(int pageNum) {
        // Creates the shared bitmap if needed, so renderPage works without a prior activate call;
        // the returned bitmap is the same object each time and the next render overwrites it.
        activate(0);
        this.searchManager.setCurrentPage(pageNum);
        render(this.pageBitmap, pageNum);
        return this.pageBitmap;
    }

    public final native int getPageCount();

    @Keep
    public synchronized void finishPageCount(int pageIdx, int taskId) {
        // Only the completion of the latest parse request is applied; a stale task from an earlier
        // layout returns without touching any state.
        if (taskId != this.asyncCmdId) {
            return;
        }
        // Cached layouts from before pagination finished are dropped, and the lists are cleared
        // before getIndexList so the arrays built next hold only entries added after the clear.
        this.renderedPages.clear();
        this.episodeNames.clear();
        this.episodeIndexes.clear();
        getIndexList();
        String[] titleArr = this.episodeNames.toArray(new String[this.episodeNames.size()]);
        long[] offArr = new long[this.episodeIndexes.size()];
        for (int i = 0; i < this.episodeIndexes.size(); i++) {
            offArr[i] = this.episodeIndexes.get(i);
        }
        this.pageBuffer.setChapters(titleArr, offArr);
        // Resets the marker that applyLayout sets to 1 while background pagination is pending,
        // which also lets setNombreEnabled act again.
        this.pageBuffer.setSelectedPage(0);
        if (this.listener != null) {
            // The listener is notified on the main thread through a posted RenderStepTask, and
            // only when one is set.
            AppEnvironment.getMainHandler().post(new RenderStepTask(this, pageIdx));
        }
    }

    public final native int getInitialBinding();

    public final native int[] getBaseSize();

    public final native boolean isForceBinding();

    public final native boolean isComic();

    public final native void init(HBReader reader_, String path, String dirPath, float density);

    @Keep
    public void setNombreEnabled(boolean enable, int pageIdx) {
        // Ignored while the selected-page marker is non-zero, i.e. between an applyLayout that
        // started background pagination and its finishPageCount.
        if (this.pageBuffer.getSelectedPage() != 0) {
            return;
        }
        // getPageLayout creates and caches the layout if needed and is null only for out-of-range
        // pages.
        PageLayout pos = getPageLayout(pageIdx);
        if (pos != null) {
            pos.setDoublePage(enable);
        }
    }

    public final native int getBinding();

    public final native String getBookTitle();

    public final native String getBookAuthor();

    public final native String getBookPublisher();

    public final native void getIndexList();

    public final native long getMainCharacterCount();


    @Override
    public synchronized int applyLayout(TextLayout layout) throws Renderer.RendererException {
        int[] iArr;
        // Any size or font change invalidates the cached layouts, so the cache is emptied first.
        this.renderedPages.clear();
        Rect padding = layout.getBounds();
        int paddingWidth = padding.width();
        int paddingHeight = padding.height();
        this.pageBuffer.setSize(paddingWidth, paddingHeight);
        this.pageSize = new Point(paddingWidth, paddingHeight);
        // Running searches are cancelled before fonts are swapped and the book is repaginated.
        cancelSearch();
        HBFont renderFont = layout.getFont();
        // A font is reloaded only when it differs from the one loaded last, and a null layout font
        // falls back to the system font; the primary font is loaded with isItalic false and the
        // ruby font with true.
        if (this.primaryFont == null || !this.primaryFont.contentEquals(renderFont)) {
            if (renderFont == null) {
                renderFont = FontLoader.findSystemFont();
            }
            FontLoader.FontSource fontSource = FontLoader.openFontSource(renderFont);
            loadFont(fontSource, false);
            this.primaryFont = renderFont;
        }
        HBFont rubyFont = layout.getRubyFont();
        if (this.secondaryFont == null || !this.secondaryFont.contentEquals(rubyFont)) {
            if (rubyFont == null) {
                rubyFont = FontLoader.findSystemFont();
            }
            FontLoader.FontSource rubyFontSource = FontLoader.openFontSource(rubyFont);
            loadFont(rubyFontSource, true);
            this.secondaryFont = rubyFont;
        }
        // Cleared before parse so the chapter arrays built below hold only entries added after
        // this point.
        this.episodeNames.clear();
        this.episodeIndexes.clear();
        int lineHint = layout.getLineIndex();
        // A line index of 0 is replaced by the engine's initial binding before it is passed to
        // parse.
        int previousPageHint = lineHint == 0 ? getInitialBinding() : lineHint;
        int contentWidth = this.pageSize.x;
        int contentHeight = this.pageSize.y;
        // Comics paginate at the engine's base size instead of the layout bounds, and pageSize is
        // switched to that size further down.
        if (isComic()) {
            iArr = getBaseSize();
            contentWidth = iArr[0];
            contentHeight = iArr[1];
        }
        float fontScale = scaleFactor(layout.getSpacing(), layout.isBold(), layout.getColumns());
        long pageIndexRequest = layout.getOffset();
        // A non-zero result is a command id for pagination that continues in the background; 0
        // means none is pending.
        int parsedCmdId = parse(contentWidth, contentHeight, fontScale, previousPageHint, pageIndexRequest, layout.getWidth());
        this.asyncCmdId = parsedCmdId;
        boolean needChecksum = this.asyncCmdId != 0;
        // The page holding the requested offset is returned, clamped to 0 when the engine reports
        // a negative page.
        int pageHint = getPageAtCharIndex(pageIndexRequest);
        if (pageHint < 0) {
            pageHint = 0;
        }
        String[] titleArr = this.episodeNames.toArray(new String[this.episodeNames.size()]);
        long[] offArr = new long[this.episodeIndexes.size()];
        for (int i = 0; i < this.episodeIndexes.size(); i++) {
            offArr[i] = this.episodeIndexes.get(i);
        }
        this.pageBuffer.setFontFamily(getBookTitle());
        this.pageBuffer.setAuthor(getBookAuthor());
        this.pageBuffer.setPublisher(getBookPublisher());
        this.pageBuffer.setChapters(titleArr, offArr);
        this.pageBuffer.setFontScale(layout.getSpacing());
        this.pageBuffer.setViewMode(getBinding());
        // 1 marks background pagination in progress until finishPageCount sets it back to 0.
        this.pageBuffer.setSelectedPage(needChecksum ? 1 : 0);
        if (needChecksum) {
            Logger.debug("backgroundReflow - asyncCmdId=" + this.asyncCmdId);
        }
        this.pageBuffer.setLastModified(getMainCharacterCount());
        // Comics get a shadow, no margin, page count 0 and no looping; text books get margin 1,
        // page count 2 and looping.
        if (isComic()) {
            iArr = getBaseSize();
            this.pageSize.set(iArr[0], iArr[1]);
            this.pageBuffer.setSize(iArr[0], iArr[1]);
            this.pageBuffer.setPageAnimation(true);
            this.pageBuffer.setShadowEnabled(true);
            this.pageBuffer.setMargin(0);
            this.pageBuffer.setPageCount(0);
            this.pageBuffer.setLoopPages(false);
        } else {
            this.pageBuffer.setShadowEnabled(false);
            this.pageBuffer.setMargin(1);
            this.pageBuffer.setPageCount(2);
            this.pageBuffer.setLoopPages(true);
        }
        this.pageBuffer.setPageAnimation(isForceBinding());
        // Scheduled with no delay on the shared executor; the task carries the id that
        // finishPageCount compares against asyncCmdId.
        if (parsedCmdId != 0) {
            Logger.debug("reflow start! ");
            this.executor.schedule(new ScheduledRenderTask(this, parsedCmdId), 0, TimeUnit.MILLISECONDS);
        }
        return pageHint;
    }

    public final native long next(String text, int startPage);

    public final native int[] getPageSize(int pageNum);

    @Override
    public long searchBackward(String searchString, int startPage) {
        this.searchManager.setSearchText(searchString);
        return prev(searchString, startPage);
    }

    public final native long prev(String text, int startPage);

    @Override
    public void activate(int minHeight) {
        // The bitmap is allocated once at the current page size and kept until deactivate().
        if (this.pageBitmap == null) {
            this.pageBitmap = AppEnvironment.createBitmap(this.pageSize.x, this.pageSize.y, AppEnvironment.getBitmapConfig());
        }
    }

    @Override
    public boolean applyColorMode(int mode) {
        super.applyColorMode(mode);
        this.textPaint.setColorFilter(ColorMatrixUtils.colorFilterFor(mode));
        if (mode == 2) {
            this.invertPaint.setColorFilter(ColorMatrixUtils.colorFilterFor(4));
        } else {
            this.invertPaint.setColorFilter(null);
        }
        return true;
    }

    @Override
    public void drawPage(Canvas canvas, RectF bounds, boolean forceRedraw, int pageIndex) {
        // The shared bitmap is scaled to bounds, e.g. a 1080-pixel-wide page in 540-pixel bounds
        // gives a horizontal factor of 0.5. With currentPage 0 or 1 it is drawn once with
        // textPaint; otherwise it is drawn through invertPaint and then textPaint, both using the
        // page's clip path from searchManager.
        Bitmap pageBitmap = renderPage(pageIndex);
        if (pageBitmap != null) {
            float si = bounds.width() / ((float) pageBitmap.getWidth());
            float sj = bounds.height() / ((float) pageBitmap.getHeight());
            if (this.currentPage == 0 || this.currentPage == 1) {
                drawBitmapClipped(canvas, si, sj, pageBitmap, this.textPaint, null);
                return;
            }
            Path clipPath = this.searchManager.getPage(pageIndex).buildClipPath();
            drawScaledBitmap(canvas, si, sj, pageBitmap, this.invertPaint, clipPath);
            drawBitmapClipped(canvas, si, sj, pageBitmap, this.textPaint, clipPath);
            return;
        }
        // -1 is opaque white, used when no bitmap is available.
        canvas.drawColor(-1);
    }

    public final native void render(Bitmap bitmap, int pageNum);

    public final native void loadFontFromFontStream(ResettableInputStream stream, String familyName, boolean isItalic);

    public native long getCharIndexAtPage(int pageNum);

    @Override
    public Bitmap createThumbnail(int w, int h) {
        // The system font is loaded first and a failure is only logged, so a thumbnail is still
        // attempted. The engine reports the size it used in outSize; a zero width or height yields
        // null, otherwise the used area is cropped out, e.g. 150x300 of a 200x300 request, and the
        // full bitmap is recycled.
        int[] outSize = new int[2];
        try {
            loadFont(FontLoader.openFontSource(FontLoader.findSystemFont()), false);
        } catch (Renderer.RendererException e) {
            Logger.printStackTrace(e);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        renderThumbnail(bitmap, outSize);
        if (outSize[0] == 0 || outSize[1] == 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, outSize[0], outSize[1]);
        bitmap.recycle();
        return result;
    }

    public final native int getPageAtCharIndex(long chr);

    public final native void renderThumbnail(Bitmap bitmap, int[] outSize);

    /**
     * Wraps the font source in a ResettableFontStream for the native loader; an IOException from
     * opening it becomes PARSE_CONTENT_ERROR with the original as cause.
     */
    public final void loadFont(FontLoader.FontSource fontSource, boolean isItalic) throws Renderer.RendererException {
        try {
            loadFontFromFontStream(new ResettableFontStream(fontSource.openStream()), fontSource.getFamilyName(), isItalic);
        } catch (IOException e) {
            Logger.printStackTrace(e);
            throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.PARSE_CONTENT_ERROR, "Failed to load font.", e);
        }
    }

    /**
     * Adapts a font data channel to the stream interface the native loader reads: reset rewinds to
     * position 0, and close closes the channel and drops the reference.
     */
    private class ResettableFontStream implements ResettableInputStream {
        public FontLoader.FontDataChannel fontStream;

        public ResettableFontStream(FontLoader.FontDataChannel fontStream) {
            this.fontStream = null;
            this.fontStream = fontStream;
        }

        @Override
        public void close() throws IOException {
            this.fontStream.close();
            this.fontStream = null;
        }

        @Override
        public int length() throws IOException {
            // The channel size is narrowed to int, so it must fit within 2^31 - 1 bytes.
            return (int) this.fontStream.size();
        }

        @Override
        public int read(ByteBuffer buffer) throws IOException {
            return this.fontStream.read(buffer);
        }

        @Override
        public void reset() throws IOException {
            this.fontStream.position(0);
        }

        @Override
        public int skip(int distance) throws IOException {
            // Returns how far the position actually moved, e.g. from 100 with distance 50 the new
            // position is 150 and 50 is returned.
            long position = this.fontStream.position();
            return (int) (this.fontStream.position(((long) distance) + position).position() - position);
        }
    }

    @Override
    public int getPageAtIndex(long index) {
        return getPageAtCharIndex(index);
    }

    @Override
    public long searchText(String text, int startPage) {
        this.searchManager.setSearchText(text);
        return search(text, startPage);
    }

    @Override
    public Renderer.PageLink getLinkAt(int pageIndex, PointF point, boolean touch) {
        // A page unknown to searchManager gives null before any state is touched; otherwise
        // anchorPage is recorded, pages are cleared and a fresh currentLink is created for the
        // engine callbacks to fill.
        if (!this.searchManager.hasPage(pageIndex)) {
            return null;
        }
        this.anchorPage = pageIndex;
        this.searchManager.clearPages();
        this.currentLink = new Renderer.PageLink();
        // A null point still leaves the pages cleared and a new empty currentLink in place.
        if (point == null) {
            return null;
        }
        // For touch, a false result from touchToPage discards currentLink, so null is returned
        // unless an annotation is hit; the result of a tap is not checked.
        if (touch) {
            if (!touchToPage(pageIndex, (int) point.x, (int) point.y)) {
                this.currentLink = null;
            }
        } else {
            tapToPage(pageIndex, (int) point.x, (int) point.y);
        }
        // An ANNOTATION hit from searchManager takes precedence over the link built from the
        // engine callbacks.
        Renderer.PageLink text = this.searchManager.hitTest(pageIndex, point, touch);
        if (text != null && text.getType() == Renderer.PageLink.LinkType.ANNOTATION) {
            return text;
        }
        return this.currentLink;
    }

    @Override
    public void deactivate() {
        // Recycling and nulling the bitmap lets the next activate allocate a fresh one at the
        // current pageSize.
        if(pageBitmap != null) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
    }

    static {
        // Loaded when the class is initialised, so the libraries are present before any native
        // method runs.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("skialocal");
        System.loadLibrary("xmdf_skia");
    }
}
