/*
 * Drives a native EPUB and OMF renderer and mirrors its state into the inherited pageBuffer,
 * searchManager and renderedPages. The constructor checks progressive readers with canInit, runs
 * native init, then copies binding, writing direction and book metadata into pageBuffer.
 * applyLayout reloads fonts only when they change, clears the episode lists and calls native
 * parse. The @Keep callbacks fill the episode lists, the search hit data and anchorResult.
 * finishPageCount, reached directly after a synchronous parse or later with a matching asyncCmdId,
 * rebuilds chapter details and posts an EpubPageTask. getPageLayout builds and caches one
 * PageLayout per page.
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
import app.ebook.support.log.Logger;
import app.ebook.layout.PageLayout;
import app.renriro.render.BaseRenderer;
import app.renriro.render.ColorMatrixUtils;
import app.renriro.render.EpubPageTask;
import app.renriro.render.FontLoader;
import app.renriro.render.TextLayout;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.sydatra.ebook.core.common.config.HBFont;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.io.ResettableInputStream;
import jp.co.sydatra.ebook.core.renderer.text.ImageAttribute;
import jp.co.sydatra.ebook.core.renderer.text.TextAttribute;

import proguard.annotation.Keep;

@Keep
public class EpubRenderer extends BaseRenderer {
    /**
     * Three parallel lists: addEpisode appends to all three in step, so index i in each belongs to
     * the same episode. They are cleared before parse and getIndexList and copied into arrays
     * afterwards.
     */
    public List<String> episodeUrls = new ArrayList<String>();
    public List<Long> episodeStartChars = new ArrayList<Long>(); // エピソードの開始位置
    public List<Long> episodeEndChars = new ArrayList<Long>(); // エピソードの終端位置

    public HBFont mainFont = null; // 本文のフォント
    public HBFont secondaryFont = null; // 本文とは別に設定されるフォント

    public boolean omfMode = false; // OMFモード
    public Renderer.PageLink anchorResult = null; // アンカーのクリック結果
    /**
     * Page passed to the last getLinkAt, -1 before any. addAnchorRect files its rectangles under
     * this page.
     */
    public int touchedPage = -1;
    /**
     * Set by applyLayout to the layout bounds; for comics it is then overwritten with the book's
     * base size.
     */
    public Point viewSize = new Point();
    /**
     * Both paints get their color filters in applyColorMode; FILTER_BITMAP_FLAG smooths bitmaps
     * drawn through them at a scale.
     */
    public final Paint themePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Becomes true only after native init returns, so dispose never calls close on a renderer
     * whose init threw.
     */
    public boolean initialized = false;
    /**
     * Id returned by the last parse. Zero means parsing finished synchronously. finishPageCount
     * drops any call whose id differs from it.
     */
    public int asyncCmdId = 0;
    @Keep
    public long mNativeRendererObject = 0L;

    /**
     * Reuses the Hotspot fields: label holds the media URL, visible holds the loop flag and
     * clickable holds the autoplay flag.
     */
    private static class AudioTag extends PageLayout.Hotspot {
        public AudioTag() {
            super();
        }

        /**
         * Splits on every '?', so each parameter must sit in its own '?' segment.
         * "a.mp3?loop=loop?autoplay=" gives label "a.mp3", visible true and clickable true, but
         * "a.mp3?loop=loop&x=1" leaves visible false. Returns null for a null tag or when no
         * segment ends in a media extension.
         */
        public static AudioTag fromUrl(String tag) {
            if (tag != null) {
                String[] split = tag.split("\\?");

                String url = null;
                boolean requestVisible = false;
                boolean requestClickable = false;
                for (String token : split) {
                    // The extension match is case-sensitive, and if several segments match, the
                    // last one wins.
                    if (token.endsWith(".mp3") || token.endsWith(".mp4") || token.endsWith(".m4a")) {
                        url = token;
                    }

                    if (token.equals("loop=loop") || token.equals("loop=")) {
                        requestVisible = true;
                    }

                    if (token.equals("autoplay=autoplay") || token.equals("autoplay=")) {
                        requestClickable = true;
                    }
                }

                if (url != null) {
                    AudioTag tagObj = new AudioTag();
                    tagObj.label = url;
                    tagObj.visible = requestVisible;
                    tagObj.clickable = requestClickable;
                    return tagObj;
                }
            }
            return null;
        }
    }

    public EpubRenderer(HBReader reader, boolean legacy) throws Renderer.RendererException {
        super(reader, legacy);

        try {
            // A progressive (partially loaded) reader must pass canInit first; otherwise
            // construction fails with LOAD_TIMEOUT_ERROR before native init runs.
            if (reader.isProgressive() && !canInit(reader)) {
                throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.LOAD_TIMEOUT_ERROR, "Timeout");
            }

            setSupportAudioTag(true);
            init(reader, AppEnvironment.getAppContext().getResources().getDisplayMetrics().density);
            initialized = true;
            omfMode = isOMF();

            // Vertical text survives only for non-comic books whose view mode is 2; every other
            // case forces horizontal.
            pageBuffer.setViewMode(getInitialBinding());
            pageBuffer.setPageAnimation(isForceBinding());
            boolean verticalWriting = pageBuffer.isVerticalText();
            if (isComic()) {
                verticalWriting = false;
            }
            if (pageBuffer.getViewMode() != 2) {
                verticalWriting = false;
            }
            pageBuffer.setVerticalText(verticalWriting);
            pageBuffer.setPageCount(0);
            pageBuffer.setEncoding(isOMF() ? "OMF" : "EPUB");
            // Comics get margin 0 and auto-flip; text books get margin 1 and no auto-flip.
            pageBuffer.setMargin(isComic() ? 0 : 1);
            pageBuffer.setAutoFlip(isComic());
            pageBuffer.setFontFamily(getBookTitle());
            pageBuffer.setAuthor(getBookAuthor());
            pageBuffer.setPublisher(getBookPublisher());
        } catch (Renderer.RendererException ex) {
            Logger.printStackTrace(ex);
            throw ex;
        } catch (Exception ex) {
            Logger.printStackTrace(ex);
            throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.CONSTRUCTOR_ERROR, "", ex);
        }
    }

    public static native boolean canInit(HBReader reader);

    public final native void init(HBReader reader, float density);

    public final native void setSupportAudioTag(boolean enabled);

    public final native boolean isOMF();

    public final native boolean isComic();

    public final native String getBookTitle();

    public final native String getBookAuthor();

    public final native String getBookPublisher();

    @Override
    public native EpubPageRenderer createPageRenderer(String path, int pageIndex, int readBind);

    public final native int getPageCount();

    public final native int getPageAtUrl(String url);

    public final native int getPageAtCharIndex(long charIndex);

    public native long getCharIndexAtPage(int pageIndex);

    public final native int getInitialBinding();

    public final native int getBinding();

    public final native boolean isForceBinding();

    public final native long getMainCharacterCount();

    public final native void close();

    public final native void render(Bitmap bitmap, int pageIndex);

    public final native int[] getBaseSize();

    public final native int getSpread(int pageIndex);

    public final native int[] getPageSize(int pageIndex);

    public final native int[] getOriginalSize(int pageIndex);

    public final native String getSpineProperties(int pageIndex);

    public final native String[] getPageMediaFiles(int pageIndex);

    public final native long next(String word, int fromIndex);

    public final native long prev(String word, int fromIndex);

    public final native long search(String word, int fromIndex);

    public final native void renderThumbnail(Bitmap dst, int[] out_size);

    /**
     * Returns an async command id; applyLayout treats 0 as "pagination already finished".
     */
    public final native int parse(int pageWidth, int pageHeight, float fontRatio, int binding, long pageAtChar, int paragraphWidth, boolean followPublisher);

    /**
     * Returns nothing directly; finishPageCount reads its result back from the episode lists,
     * which only addEpisode fills.
     */
    public final native void getIndexList();

    public final native boolean touchToPage(int pageIndex, int pageXpos, int pageYpos);

    public final native boolean tapToPage(int pageIndex, int xpos, int ypos);

    public final native boolean readyToRender(int pageIndex);

    public final native void loadFontFromFontStream(ResettableInputStream fontStream, String familyName, boolean secondary);

    public static native String getVersion();

    @Override
    public int applyLayout(TextLayout layout) throws Renderer.RendererException {
        // Cached page layouts belong to the old pagination, so they are dropped before reparsing.
        renderedPages.clear();

        Rect mainBounds = layout.getBounds();
        int viewWidth = mainBounds.width();
        int viewHeight = mainBounds.height();

        pageBuffer.setSize(viewWidth, viewHeight);
        viewSize = new Point(viewWidth, viewHeight);

        cancelSearch();

        HBFont mainFont = layout.getFont();
        // Fonts are reloaded only when none is loaded yet or the layout font differs by
        // contentEquals; a null layout font falls back to the system font.
        if (this.mainFont == null || !this.mainFont.contentEquals(mainFont)) {
            if (mainFont == null) {
                mainFont = FontLoader.findSystemFont();
            }

            loadFont(FontLoader.openFontSource(mainFont), false);
            // Assigned only after loadFont succeeds, so a failed load is retried on the next
            // applyLayout.
            this.mainFont = mainFont;
        }

        HBFont secondaryFont = layout.getRubyFont();
        if (this.secondaryFont == null || !this.secondaryFont.contentEquals(secondaryFont)) {
            if (secondaryFont == null) {
                secondaryFont = FontLoader.findSystemFont();
            }

            // The ruby font goes in as the secondary font (secondary = true).
            loadFont(FontLoader.openFontSource(secondaryFont), true);
            this.secondaryFont = secondaryFont;
        }

        // Cleared before parse so that episodes reported during this parse start from an empty
        // list.
        episodeUrls.clear();
        episodeStartChars.clear();
        episodeEndChars.clear();

        // A line index of 0 means "use the book's initial binding"; the result is passed to parse
        // as its binding argument.
        int lineIndex = layout.getLineIndex();
        if (lineIndex == 0) {
            lineIndex = getInitialBinding();
        }

        int viewMode = lineIndex;
        int pageWidth = viewSize.x;
        int pageHeight = viewSize.y;
        // Comics paginate at the book's base size rather than the view size.
        if (isComic()) {
            int[] baseSize = getBaseSize();
            pageWidth = baseSize[0];
            pageHeight = baseSize[1];
        }

        // The layout's isBold flag is passed as followPublisher and getColumns as the mode. For
        // example, spacing 1.0 with columns 2 and isBold false gives 1.32; with columns 3 it gives
        // 1.1.
        float scale = fontRatio(layout.getSpacing(), layout.isBold(), layout.getColumns());
        long charIndex = layout.getOffset();
        // isBold is passed to parse again as followPublisher, and getWidth as paragraphWidth. A
        // nonzero id means parsing continues in the background and completes through
        // finishPageCount with this id.
        asyncCmdId = parse(pageWidth, pageHeight, scale, viewMode, charIndex, layout.getWidth(), layout.isBold());
        final boolean async = (asyncCmdId != 0);

        // A negative page from the native lookup is clamped to 0.
        int page = getPageAtCharIndex(charIndex);
        if (page < 0) {
            page = 0;
        }

        // setChapterDetails takes arrays, so the boxed lists are unboxed element by element.
        String[] episodeUrlArray = episodeUrls.toArray(new String[episodeUrls.size()]);
        long[] episodeStartCharArray = new long[episodeStartChars.size()];
        for (int i = 0; i < episodeStartChars.size(); ++i) {
            episodeStartCharArray[i] = episodeStartChars.get(i);
        }
        long[] episodeEndCharArray = new long[episodeEndChars.size()];
        for (int i = 0; i < episodeEndChars.size(); ++i) {
            episodeEndCharArray[i] = episodeEndChars.get(i);
        }

        pageBuffer.setFontFamily(getBookTitle());
        pageBuffer.setAuthor(getBookAuthor());
        pageBuffer.setPublisher(getBookPublisher());
        pageBuffer.setChapterDetails(episodeUrlArray, episodeStartCharArray, episodeEndCharArray);
        pageBuffer.setFontScale(layout.getSpacing());
        pageBuffer.setViewMode(getBinding());
        // Selected page 1 marks an unfinished reflow. finishPageCount resets it to 0, and
        // setNombreEnabled grants double pages only at 0.
        pageBuffer.setSelectedPage(async ? 1 : 0);

        if (async) {
            Logger.debug("backgroundReflow - asyncCmdId=" + asyncCmdId);
        }

        long totalChars = getMainCharacterCount();
        pageBuffer.setLastModified(totalChars);

        // Comics use the base size, shadows, no margin and no page looping; text books use margin
        // 1, page count 2 and looping.
        if (isComic()) {
            int[] baseSize = getBaseSize();
            viewSize.set(baseSize[0], baseSize[1]);
            pageBuffer.setSize(baseSize[0], baseSize[1]);
            pageBuffer.setPageAnimation(true);
            pageBuffer.setShadowEnabled(true);
            pageBuffer.setMargin(0);
            pageBuffer.setPageCount(0);
            pageBuffer.setLoopPages(false);
        } else {
            pageBuffer.setShadowEnabled(false);
            pageBuffer.setMargin(1);
            pageBuffer.setPageCount(2);
            pageBuffer.setLoopPages(true);
        }
        // Runs after both branches, so the animation flag ends as isForceBinding() whichever
        // branch ran.
        pageBuffer.setPageAnimation(isForceBinding());

        boolean verticalWriting = pageBuffer.isVerticalText();
        if (isComic()) {
            verticalWriting = false;
        }
        // Unlike the constructor, this check uses the initial binding rather than the current view
        // mode.
        if (getInitialBinding() != 2) {
            verticalWriting = false;
        }
        pageBuffer.setVerticalText(verticalWriting);

        // A synchronous parse finishes right here, at the page of the char index and the current id.
        if (!async) {
            // A synchronous parse passes the start page into the pageCount parameter.
            finishPageCount(page, asyncCmdId);
        }
        // Returns the page that holds the layout offset, even when pagination is still running.
        return page;
    }

    /**
     * Each rectangle is filed under touchedPage, so it lands on the page from the last getLinkAt.
     * Calls after dispose are ignored.
     */
    @Keep
    public void addAnchorRect(int left, int top, int right, int bottom) {
        if (disposed) {
            return;
        }
        searchManager.addHitRect(touchedPage, left, top, right, bottom);
        Logger.debug("addAnchorRect: %d %d %d %d", left, top, right, bottom);
    }

    @Keep
    public void addImage(int left, int top, int right, int bottom) {
        if (disposed) {
            return;
        }
        Rect bounds = new Rect(left, top, right, bottom);
        ImageAttribute imageAttr = new ImageAttribute(bounds);
        searchManager.addImageAttribute(imageAttr);
        Logger.debug("EpubRenderer:addImage: %d %d %d %d ", left, top, right, bottom);
    }

    /**
     * Writes into the anchorResult that getLinkAt created before its native touch or tap call.
     */
    @Keep
    public void addAnchorResultIndex(long index) {
        if (disposed) {
            return;
        }
        anchorResult.setIndex(index);
    }

    @Keep
    public void addAnchorResultUrl(String url) {
        if (disposed) {
            return;
        }
        if (url == null) {
            return;
        }

        if (url.contains("://")) {
            anchorResult.setTarget(url, Renderer.PageLink.LinkType.URL);
        } else if (url.startsWith("attachment:")) {
            anchorResult.setTarget(url, Renderer.PageLink.LinkType.ATTACHMENT);
        } else if (url.startsWith("table:")) {
            anchorResult.setTarget(url, Renderer.PageLink.LinkType.TABLE);
        } else {
            AudioTag tag = AudioTag.fromUrl(url);
            if (tag != null) {
                anchorResult.setTarget(tag.getLabel(), Renderer.PageLink.LinkType.AUDIO);

                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "audio");
                // The loop parameter comes from the tag's visible field, which fromUrl set from a
                // loop= segment.
                params.put("loop", Boolean.toString(tag.isVisible()));
                anchorResult.setParams(params);
            } else {
                // ページ内移動
                final int pageIndex = getPageAtUrl(url);
                // An unresolved target (-1) leaves anchorResult without an index.
                if (pageIndex != -1) {
                    anchorResult.setIndex(getCharIndexAtPage(pageIndex));
                }
            }
        }
    }

    /**
     * Appends one episode to all three lists at once, keeping them the same length.
     */
    @Keep
    public void addEpisode(String url, long startIndex, long endIndex) {
        if (disposed) {
            return;
        }
        episodeUrls.add(url);
        episodeStartChars.add(Long.valueOf(startIndex));
        episodeEndChars.add(Long.valueOf(endIndex));
    }

    @Keep
    public void addText(int unicode, int utf161, int utf162, int left, int top, int right, int bottom, boolean rtl) {
        if (disposed) {
            return;
        }
        // Only unicode becomes the stored character; the (char) cast keeps its low 16 bits.
        final char[] utf16 = {(char) unicode};
        final Rect bounds = new Rect(left, top, right, bottom);
        // Packs utf161 into the high 32 bits and utf162 into the low 32 bits, e.g. 3 and 5 give
        // 0x0000000300000005. utf162 is sign-extended before the OR, so the packing holds only for
        // non-negative utf162.
        final long location = ((long) utf161) << 32 | utf162;

        final TextAttribute textAttr = new TextAttribute(utf16, bounds, location);
        searchManager.addTextAttribute(textAttr);
    }


    @Override
    public long searchText(String keyword, int fromIndex) {
        // The keyword is stored in searchManager before the native search returns its long
        // position; the next two methods follow the same pattern.
        searchManager.setSearchText(keyword);
        return search(keyword, fromIndex);
    }

    @Override
    public long searchForward(String keyword, int fromIndex) {
        searchManager.setSearchText(keyword);
        return next(keyword, fromIndex);
    }

    @Override
    public long searchBackward(String keyword, int fromIndex) {
        searchManager.setSearchText(keyword);
        return prev(keyword, fromIndex);
    }

    @Override
    public PageLayout getPageLayout(int page) {
        final int total = getPageCount();
        if (page >= total) {
            return null;
        }

        PageLayout pl = renderedPages.get(page);
        if (pl == null) {

            // Page 0 gets prev -1, and the last page gets next -1.
            final int prev = page - 1; // 最初のページでのprevIndexは−1？
            final int next = (page < total - 1) ? (page + 1) : -1;
            final long charIndex = getCharIndexAtPage(page);

            pl = new PageLayout();
            pl.setLayout(page, prev, next);
            pl.setTimestamps(charIndex);
            pl.setCurrentPage(page);
            pl.setPageOffset(this.pageBuffer.getViewMode());

            PageLayout.SpreadMode spreadMode = PageLayout.SpreadMode.NONE;

            final int spread = getSpread(page);
            // Native spread codes 1, 2 and 3 map to to-next, from-previous and center; any other
            // code means no spread.
            switch (spread) {
                case 1:
                    spreadMode = PageLayout.SpreadMode.SPREAD_TO_NEXT;
                    break;
                case 2:
                    spreadMode = PageLayout.SpreadMode.SPREAD_FROM_PREV;
                    break;
                case 3:
                    spreadMode = PageLayout.SpreadMode.SPREAD_CENTER;
                    break;
                default:
                    spreadMode = PageLayout.SpreadMode.NONE;
                    break;
            }

            pl.setSpreadMode(spreadMode);

            // Both getPageSize and getOriginalSize return two-element arrays whose first two
            // entries are consumed here.
            final int[] pageIndices = getPageSize(page);
            pl.setPageIndices(pageIndices[0], pageIndices[1]);

            final int[] viewport = getOriginalSize(page);
            pl.setViewportSize(viewport[0], viewport[1]);

            String spineProperties = getSpineProperties(page);
            pl.setAccessFlags(spineProperties);

            final List<PageLayout.Hotspot> hotspots = new ArrayList<PageLayout.Hotspot>();

            // Media files that fromUrl cannot parse into an AudioTag are dropped, so hotspots may
            // be fewer than media files.
            final String[] mediaInfo = getPageMediaFiles(page);
            for (String mediaUrl : mediaInfo) {
                AudioTag tag = AudioTag.fromUrl(mediaUrl);
                if (tag != null) {
                    hotspots.add(tag);
                }
            }
            pl.setHotspots(hotspots.toArray(new PageLayout.Hotspot[hotspots.size()]));

            this.renderedPages.put(page, pl);
        }

        return pl;
    }

    @Override
    public boolean applyColorMode(int colorMode) {
        super.applyColorMode(colorMode);
        // The theme filter follows the mode. Only mode 2 also gives overlayPaint a filter (the one
        // for mode 4); every other mode clears it. Always returns true.
        themePaint.setColorFilter(ColorMatrixUtils.colorFilterFor(colorMode));
        if (colorMode == 2) {
            overlayPaint.setColorFilter(ColorMatrixUtils.colorFilterFor(4));
        } else {
            overlayPaint.setColorFilter(null);
        }
        return true;
    }

    @Override
    public Bitmap renderToBitmap(Bitmap bitmap, RectF viewBounds, int pageIndex) throws Renderer.RendererException {
        searchManager.setCurrentPage(pageIndex);

        Bitmap result = null;
        // A null or recycled bitmap renders nothing and returns null.
        if (bitmap != null && !bitmap.isRecycled()) {
            float xScale = 0, yScale = 0;

            render(bitmap, pageIndex);

            Canvas canvas = new Canvas(bitmap);
            // Scale from bitmap to view, e.g. a 1080-pixel-wide view over a 540-pixel bitmap gives
            // 2.0.
            xScale = viewBounds.width() / bitmap.getWidth();
            yScale = viewBounds.height() / bitmap.getHeight();
            // Switches on the inherited currentPage. Case 0 keeps the native output, case 1
            // redraws it through the theme filter, and any other value uses the overlay.
            switch (currentPage) {
                case 0:
                    break;
                case 1:
                    canvas.drawBitmap(bitmap, 0, 0, themePaint);
                    break;
                case 2:
                default:
                    if (isComic()) {
                        canvas.drawBitmap(bitmap, 0, 0, overlayPaint);
                    } else {
                        // Text pages are drawn twice through the page clip path, first with the
                        // overlay paint and then with the theme paint.
                        Path path = searchManager.getPage(pageIndex).buildClipPath();
                        drawBitmapClipped(canvas, xScale, yScale, bitmap, overlayPaint, path);
                        drawBitmapClipped(canvas, xScale, yScale, bitmap, themePaint, path);
                    }
                    break;
            }

            result = bitmap;
        }

        return result;
    }

    @Override
    public Bitmap createThumbnail(int width, int height) {
        // The native call draws into a full-size bitmap and writes the content size into size.
        // That size must fall within 1..width and 1..height for the crop; the full bitmap is
        // recycled once the crop exists.
        final Bitmap fullColor = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final int[] size = new int[2];
        renderThumbnail(fullColor, size);
        final Bitmap result = Bitmap.createBitmap(fullColor, 0, 0, size[0], size[1]);
        fullColor.recycle();
        return result;
    }

    @Override
    public int getPageAtIndex(long charIndex) {
        int page = getPageAtCharIndex(charIndex);
        if (page < 0) {
            page = 0;
        }
        return page;
    }

    /**
     * タップ位置のリンク情報を返す
     */
    @Override
    public Renderer.PageLink getLinkAt(int page, PointF pt, boolean onTouch) {
        if (!searchManager.hasPage(page)) {
            return null;
        }
        // Pages unknown to searchManager return null before any state changes. Otherwise
        // touchedPage and a fresh anchorResult are set before the native call, so callbacks made
        // during the call target this page and link.
        touchedPage = page;
        searchManager.clearPages();
        anchorResult = new Renderer.PageLink();
        // With no point, the fresh anchorResult is already in place but null is returned.
        if (pt == null) {
            return null;
        }
        if (onTouch) {
            // A touch that native code rejects clears anchorResult; the tap result is ignored.
            if (!touchToPage(page, (int) pt.x, (int) pt.y)) {
                anchorResult = null;
            }
        } else {
            tapToPage(page, (int) pt.x, (int) pt.y);
        }

        Renderer.PageLink linkResult = searchManager.hitTest(page, pt, onTouch);
        if (linkResult == null) {
            // On a comic, a tap or touch that found no anchor becomes an IMAGE link at the tap point.
            if (isComic() && (anchorResult == null || anchorResult.getType() == Renderer.PageLink.LinkType.EMPTY)) {
                linkResult = new Renderer.PageLink();
                linkResult.setPoint(new Point((int) pt.x, (int) pt.y));
                linkResult.setTarget("", Renderer.PageLink.LinkType.IMAGE);
                return linkResult;
            } else {
                return anchorResult;
            }
        } else {
            // An annotation hit takes priority. Any other hit still returns the anchor result from
            // the native call.
            if (linkResult.getType() == Renderer.PageLink.LinkType.ANNOTATION) {
                return linkResult;
            }
        }
        return anchorResult;
    }

    @Override
    public void deactivate() {
    }

    @Override
    public void drawPage(Canvas canvas, RectF viewBounds, boolean active, int page) {
    }

    @Override
    public void activate(int page) {
    }

    @Override
    public void dispose() {
        // Clearing the fonts makes the next applyLayout reload both. close runs only once, and
        // only after init succeeded.
        mainFont = null;
        secondaryFont = null;

        if (!disposed && initialized) {
            close();
        }
        super.dispose();
    }

    @Override
    public boolean isPageValid(int page) {
        // Progressive books ask the native side whether the page has loaded; complete books treat
        // every page as valid.
        if (reader.isProgressive()) {
            return readyToRender(page);
        }
        return true;
    }

    @Keep
    public void finishPageCount(int pageCount, int asyncCmdId) {
        if (disposed) {
            return;
        }

        Logger.debug("finishPageCount asyncCmdId=" + asyncCmdId);
        // Stale completions are dropped: if parse returned 5 and then 6, a late call carrying 5
        // does nothing.
        if (asyncCmdId != this.asyncCmdId) {
            return;
        }

        renderedPages.clear();
        episodeUrls.clear();
        episodeStartChars.clear();
        episodeEndChars.clear();
        // The episode lists are rebuilt from getIndexList, then copied to arrays in the same way
        // as applyLayout.
        getIndexList();
        String[] episodeUrlArray = episodeUrls.toArray(new String[episodeUrls.size()]);
        long[] episodeStartCharArray = new long[episodeStartChars.size()];
        for (int i = 0; i < episodeStartChars.size(); ++i) {
            episodeStartCharArray[i] = episodeStartChars.get(i);
        }
        long[] episodeEndCharArray = new long[episodeEndChars.size()];
        for (int i = 0; i < episodeEndChars.size(); ++i) {
            episodeEndCharArray[i] = episodeEndChars.get(i);
        }

        pageBuffer.setChapterDetails(episodeUrlArray, episodeStartCharArray, episodeEndCharArray);
        // Resets the reflow marker that applyLayout set to 1.
        pageBuffer.setSelectedPage(0);

        // The page task is posted to the main handler only when a listener is set.
        if (this.listener != null) {
            AppEnvironment.getMainHandler().post(new EpubPageTask(this, pageCount));
        }
    }

    @Keep
    public void setNombreEnabled(boolean isDoublePage, int page) {
        if (disposed) {
            return;
        }

        // Only already-cached layouts are changed. Double-page mode is granted only when no reflow
        // is pending (selected page 0).
        if (page <= renderedPages.size()) {
            isDoublePage = isDoublePage & (pageBuffer.getSelectedPage() == 0);
            PageLayout pl = renderedPages.get(page);
            if (pl != null) {
                pl.setDoublePage(isDoublePage);
            }
        }
    }

    // 綴じ方向が1か2で出版社設定に従わない場合は1.32倍、それ以外は1.1倍
    public final float fontRatio(float scale, boolean followPublisher, int mode) {
        // NEGATIVE_INFINITY is a sentinel that yields 1 whatever the mode. Otherwise, e.g., scale
        // 1.5 with mode 1 and followPublisher false gives 1.98.
        if (scale == Float.NEGATIVE_INFINITY) {
            return 1f;
        }
        final float factor = ((mode == 1 || mode == 2) && !followPublisher) ? 1.32f : 1.1f;
        return scale * factor;
    }

    /**
     * metaData is passed as the native secondary flag. An IOException while opening or loading
     * becomes PARSE_CONTENT_ERROR.
     */
    public final void loadFont(FontLoader.FontSource fontSource, boolean metaData) throws Renderer.RendererException {
        try {
            ResettableFontStream stream = new ResettableFontStream(fontSource.openStream());
            loadFontFromFontStream(stream, fontSource.getFamilyName(), metaData);
        } catch (IOException e) {
            Logger.printStackTrace(e);
            throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.PARSE_CONTENT_ERROR, "Failed to load font.", e);
        }
    }

    /**
     * Adapts a FontDataChannel to ResettableInputStream so native code can reread the font from
     * the start. After close the channel is null and the stream cannot be used again.
     */
    private class ResettableFontStream implements ResettableInputStream {
        public FontLoader.FontDataChannel channel = null;

        public ResettableFontStream(FontLoader.FontDataChannel channel) {
            this.channel = channel;
        }

        @Override
        public void close() throws IOException {
            channel.close();
            channel = null;
        }

        @Override
        public int length() throws IOException {
            // The channel size is narrowed to int.
            return (int) channel.size();
        }

        @Override
        public int read(ByteBuffer buffer) throws IOException {
            return channel.read(buffer);
        }

        @Override
        public void reset() throws IOException {
            channel.position(0L);
        }

        @Override
        public int skip(int count) throws IOException {
            long pos = channel.position();
            long newPos = channel.position(pos + count).position();
            return (int) (newPos - pos);
        }
    }

    static {
        // Loaded in this order during class initialization, before any instance exists; a missing
        // library makes class loading fail with UnsatisfiedLinkError.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("skialocal");
        System.loadLibrary("epub");
    }
}
