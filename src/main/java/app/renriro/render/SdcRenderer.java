/*
 * Renders comic books stored as a container of tagged binary files, where each file is an 8-byte
 * magic followed by id, length and payload records. The constructor finds the content file by its
 * .CTD suffix and parses it, then parses the index file it names, waiting on a progressive reader
 * with a time limit. applyLayout then allocates the per-page caches and takes the page size from
 * page 0. Each page has a tile file and, for pages taller than 92, an anchor file of regions, both
 * parsed lazily into pageData and pageLayouts. Drawing builds a TiledPage through the LRU
 * tileCache and decodes every tile through the shared decodeBitmap, so decodes must not run
 * concurrently.
 */
package app.renriro.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ebook.support.AppEnvironment;
import app.ebook.layout.BookSettings;
import app.ebook.support.log.Logger;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.Renderer;

public class SdcRenderer extends BaseRenderer
{
    /**
     * Anchor layouts per display page, filled lazily by getPageLayers; this is null until
     * applyLayout allocates it, and a null slot means not parsed or not parseable yet.
     */
    public PageLayout[] pageLayouts;
    /**
     * Parsed tile data per display page, filled lazily by getPageDataAt; a null slot means not
     * parsed yet or the last parse failed.
     */
    public PageData[] pageData;
    /**
     * One entry per episode from the content file, in file order; parseIndexTags later fills in
     * each episode's page range and section values.
     */
    public EpisodeInfo[] episodes;
    /**
     * Flattened display pages from the index file; a spread image adds two entries, so indexes
     * here are display pages, not index records.
     */
    public PageEntry[] pages;
    /**
     * Size of page 0's first layer rect, moved to origin 0,0; every TiledPage built by getTile
     * fits its page into this container.
     */
    public RectF pageSize;
    /**
     * Last decoded bitmap, reused as inBitmap when the next image has the same size; deactivate
     * and the out-of-memory path recycle it.
     */
    public Bitmap cachedBitmap = null;
    public final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * Scratch buffer of 16 KiB handed to BitmapFactory as inTempStorage on every decode.
     */
    public byte[] decodeStorage = new byte[16384];
    /**
     * Upper bound on tileCache entries, set by activate; getTile evicts one entry per miss once
     * the map holds this many.
     */
    public int cacheSize = 2;
    /**
     * Shared by drawPage and createThumbnail; applyColorMode sets its color filter and each draw
     * call sets its bitmap filtering.
     */
    public Paint paint = new Paint();
    public String ctdFileName;
    public String indexFileName;
    public int episodeCount;
    /**
     * Value of index tag 2; 1 selects view mode 1 and any other value view mode 2, while
     * makeOffset tests for 0 and 1.
     */
    public int readingDirection;
    /**
     * Insertion-ordered map from page index to TiledPage; getTile removes and re-puts each hit, so
     * the first key is always the least recently used.
     */
    public LinkedHashMap<Integer, TiledPage> tileCache;

    public SdcRenderer(final HBReader book, final boolean disposeReaderOnDestroy) throws Renderer.RendererException {
        super(book, disposeReaderOnDestroy);
        // Bitmaps are drawn unfiltered by default; drawPage and createThumbnail set filtering per
        // call.
        this.paint.setFilterBitmap(false);
        this.ctdFileName = null;

        try {
            Logger.debug("loading start");
            // Takes the first entry whose name ends in .CTD in any case, waiting up to 3 seconds
            // while the reader is progressive; it throws TIMEOUT or NOTFOUND instead of returning
            // an empty name.
            this.ctdFileName = findEntryName(this.reader, ".CTD", 3000L);

            if (this.ctdFileName.length() > 0) {
                // parseTagData returns null on a bad magic, which parseCtd turns into
                // CTD_VALUE_INVALID. parseCtd must run before the index parse because it sets
                // indexFileName and episodeCount.
                final TagData ctData = TagParser.parseTagData(this.reader.getByteBuffer(this.ctdFileName), "SDCOMIC");
                this.parseCtd(ctData);

                Logger.debug("ctd complete");
                // The index file name comes from the content file and is matched
                // case-insensitively among the reader's entries.
                final ByteBuffer idtData = waitForBuffer(this.reader, this.indexFileName, 3000L);

                if (idtData != null) {
                    final TagData itData = TagParser.parseTagData(idtData, "SDCINDX");
                    this.parseIndexTags(itData);
                    Logger.debug("itx complete");
                    // Initial capacity 2 matches the default cacheSize; the page buffer settings
                    // here are applied only after both files parsed.
                    this.tileCache = new LinkedHashMap<Integer, TiledPage>(2);
                    this.pageBuffer.setEncoding("HyC");
                    this.pageBuffer.setMargin(0);
                    this.pageBuffer.setAutoFlip(true);
                    return;
                }

                throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.CONSTRUCTOR_ERROR, "IDTData is null");
            } else {
                throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.CONSTRUCTOR_ERROR, "CTD File :" + this.ctdFileName);
            }
        }
        catch (SdcException e) {
            switch (e.getErrorType()) {
                case FORMAT_VERSION_UNMATCHED: {
                    throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.VERSION_ERROR, "Version unmatched", e);
                }
                case TIMEOUT: {
                    throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.LOAD_TIMEOUT_ERROR, "Timeout", e);
                }
                default: {
                    throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.CONSTRUCTOR_ERROR, "Other", e);
                }
            }
        }
        catch (Exception e2) {
            // Any other exception from parsing or the reader is wrapped as CONSTRUCTOR_ERROR with
            // the original as cause.
            throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.CONSTRUCTOR_ERROR, "Unknown", e2);
        }
    }

    /**
     * Delegates to fitRect: origin 1 aligns the fitted rect to the frame's left edge, 2 to its
     * right edge, and any other value centers it.
     */
    public static RectF fitRectAligned(final RectF frame, final RectF original, final int origin) {
        return fitRect(frame, original, origin);
    }

    /**
     * Delegates to divideRect, which divides by the frame's size without subtracting the frame's
     * left or top.
     */
    public static RectF normalizeRect(final RectF frame, final RectF rect) {
        return divideRect(frame, rect);
    }

    /**
     * Expresses rect as fractions of body's width and height. Example: body 200 by 100 and rect
     * (50,25,150,75) give (0.25,0.25,0.75,0.75). A zero-size body yields infinite or NaN edges.
     */
    public static final RectF divideRect(final RectF body, final RectF rect) {
        final RectF result = new RectF(rect);
        final float bw = body.width();
        final float bh = body.height();
        result.left /= bw;
        result.right /= bw;
        result.top /= bh;
        result.bottom /= bh;
        return result;
    }

    // origin: 0 top-left, 1 bottom-left, 2 top-right, 3 bottom-right, 4 center
    public static final Rect alignRect(final int x, final int y, final int width, final int height, final int origin) {
        // Builds a width by height rect at 0,0, measures how far the anchor point named by origin
        // lies from (x,y), and moves the rect back by that distance so the anchor lands on (x,y).
        final Rect result = new Rect(0, 0, width, height);
        int dx = 0;
        int dy = 0;

        switch (origin) {
            case 0: {
                dx = result.left - x;
                dy = result.top - y;
                break;
            }
            case 1: {
                dx = result.left - x;
                dy = result.bottom - y;
                break;
            }
            case 2: {
                dx = result.right - x;
                dy = result.top - y;
                break;
            }
            case 3: {
                dx = result.right - x;
                dy = result.bottom - y;
                break;
            }
            case 4: {
                dx = result.centerX() - x;
                dy = result.centerY() - y;
                break;
            }
        }

        // Example: origin 3, x=100, y=50, width 40, height 20 gives dx=-60, dy=-30, so the rect
        // moves to (60,30,100,50) with its bottom-right corner at (100,50). An origin outside 0 to
        // 4 leaves the rect at 0,0.
        result.offset(-dx, -dy);
        return result;
    }

    public static Bitmap decodeBitmapOf(final SdcRenderer renderer, final String entry) {
        return renderer.decodeBitmap(entry);
    }

    /**
     * Scans the reader's entries for a case-insensitive match, busy-polling without sleeping while
     * the reader is progressive; a non-progressive reader gets exactly one scan. The buffer is
     * fetched with the requested name, not the matched entry's spelling.
     */
    public static ByteBuffer waitForBuffer(final HBReader reader, final String name, final long timeLimit) throws SdcException {
        final long limit = SystemClock.elapsedRealtime() + timeLimit;

        try {
            do {
                for (final String file : reader.getEntries()) {
                    if (file.equalsIgnoreCase(name)) {
                        return reader.getByteBuffer(name);
                    }
                }

                // The deadline is checked only after a full scan, so even an already-expired limit
                // still allows one scan before TIMEOUT is thrown.
                if (reader.isProgressive()) {
                    if (SystemClock.elapsedRealtime() > limit) {
                        throw new SdcException(SdcException.ErrorType.TIMEOUT, "Waiting for " + name + "...");
                    }
                }
            } while (reader.isProgressive());

            throw new SdcException(SdcException.ErrorType.NOTFOUND, name + " not found.");
        }
        catch (SdcException e) {
            throw e;
        }
        catch (Exception e) {
            throw new SdcException(SdcException.ErrorType.UNKNOWN, "exception occured", e);
        }
    }

    /**
     * Scales original uniformly to the largest size that fits inside frame, then positions it
     * horizontally by origin; vertically it is always centered.
     */
    public static final RectF fitRect(final RectF frame, final RectF original, final int origin) {
        final RectF result = new RectF();
        final float fw = frame.width();
        final float fh = frame.height();
        final float rw = original.width();
        final float rh = original.height();
        final float ratio = Math.min(fw / rw, fh / rh);
        // Example: frame (0,0,300,200) and original 100 by 100 give ratio min(3,2)=2, so the
        // result is 200 by 200.
        result.set(0.0f, 0.0f, rw * ratio, rh * ratio);

        // Continuing the example: the default case gives (50,0,250,200), origin 1 gives
        // (0,0,200,200) and origin 2 gives (100,0,300,200).
        switch (origin) {
            case 1: {
                result.offset(frame.left - result.left, frame.centerY() - result.centerY());
                break;
            }
            case 2: {
                result.offset(frame.right - result.right, frame.centerY() - result.centerY());
                break;
            }
            default: {
                result.offset(frame.centerX() - result.centerX(), frame.centerY() - result.centerY());
                break;
            }
        }

        return result;
    }

    /**
     * Same polling as waitForBuffer but matches on suffix and returns the entry's own name; the
     * first match in getEntries order wins, and reader exceptions are not wrapped here.
     */
    public static String findEntryName(final HBReader reader, final String name, final long timeLimit) throws SdcException {
        final String ext = name.toUpperCase();
        final long limit = SystemClock.elapsedRealtime() + timeLimit;

        do {
            for (final String file : reader.getEntries()) {
                // Both sides are upper-cased, so .ctd and .CTD entries both match.
                if (file.toUpperCase().endsWith(ext)) {
                    return file;
                }
            }

            if (reader.isProgressive()) {
                if (SystemClock.elapsedRealtime() > limit) {
                    throw new SdcException(SdcException.ErrorType.TIMEOUT, "Waiting for " + ext + "...");
                }
            }
        } while (reader.isProgressive());

        throw new SdcException(SdcException.ErrorType.NOTFOUND, ext + " not found.");
    }

    @Override
    public void activate(final int pageCount) {
        // Only sets the cache bound; a smaller value takes effect gradually because getTile evicts
        // one entry per miss.
        this.cacheSize = pageCount;
    }

    /**
     * With a non-progressive reader every page counts as loaded. Selected page 2 is the marker
     * applyLayout sets for a progressive book. The first call after the reader stops being
     * progressive resets it to 0 and posts one RendererStartTask. With a progressive reader a page
     * counts as loaded only when every image file of every layer is among the entries and, for a
     * wide page, its anchor layout parses.
     */
    @Override
    public boolean isPageValid(int page) {
        if (!this.reader.isProgressive()) {
            if (this.pageBuffer.getSelectedPage() == 2) {
                this.pageBuffer.setSelectedPage(0);
                AppEnvironment.getMainHandler().post(new RendererStartTask(this));
            }

            return true;
        }

        // A tile file that is not present yet makes getPageDataAt return null, so the page counts
        // as not loaded.
        final PageData pageData = this.getPageDataAt(page);
        if (pageData == null) return false;
        final List<String> entries = this.reader.getEntries();
        final int layerCount = pageData.getLayerCount();

        for (int i = 0; i < layerCount; ++i) {
            final String[] files = pageData.getImageFilesAt(i);
            final String[] array;
            int length = (array = files).length;

            for (int j = 0; j < length; ++j) {
                // List.contains is an exact, case-sensitive match, unlike the case-insensitive
                // lookup in waitForBuffer.
                if (!entries.contains(array[j])) {
                    return false;
                }
            }
        }

        // Wide pages also need their anchor file; a missing or unparseable one keeps the page not
        // loaded.
        if (this.isWide(page)) {
            final PageLayout layers = this.getPageLayers(page);
            if (layers == null) return false;
        }

        return true;
    }

    @Override
    public void dispose() {
        // Drops parsed tables and the decode scratch buffer before the base class disposes its own
        // state.
        this.pageLayouts = null;
        this.pageData = null;
        this.ctdFileName = null;
        this.indexFileName = null;
        this.episodes = null;
        this.pages = null;
        this.decodeStorage = null;
        super.dispose();
    }

    /**
     * index must be below getPageCount, or pages[index] throws; only negative indexes return null.
     * A app.ebook.layout.PageLayout from renderedPages is reused, but slots, title, spread mode and page indices are
     * always refreshed. prev is -1 for page 0, and next is -1 for the last page.
     */
    @Override
    public app.ebook.layout.PageLayout getPageLayout(final int index) {
        if (index < 0) return null;
        app.ebook.layout.PageLayout info = this.renderedPages.get(index);

        if (info == null) {
            final int prev = index - 1;
            // next is -1 only for the last display page, counting the extra entries that spread
            // images add.
            final int next = ((index + 1) < this.pages.length) ? (index + 1) : -1;
            info = new app.ebook.layout.PageLayout();
            info.setLayout(index, prev, next);
            info.setTimestamps((long) index);
            info.setCurrentPage(index);
            // The page offset is the view mode, remapped for odd indexes by getPageSpreadIndex.
            info.setPageOffset(this.getPageSpreadIndex(index));
        }

        final PageEntry page = this.pages[index];
        // buildRegions returns null for pages without anchor regions, including the second half of
        // a split spread.
        info.setSlots(this.buildRegions(index));
        info.setTitle(page.getEpisode().getTitle());

        // Spread order 1 marks the first displayed half of a spread image and 2 its copy;
        // parseIndexTags keeps any other stored value, which maps to NONE.
        switch (page.getSpreadOrder()) {
            case 1: {
                info.setSpreadMode(app.ebook.layout.PageLayout.SpreadMode.SPREAD_TO_NEXT);
                break;
            }
            case 2: {
                info.setSpreadMode(app.ebook.layout.PageLayout.SpreadMode.SPREAD_FROM_PREV);
                break;
            }
            default: {
                info.setSpreadMode(app.ebook.layout.PageLayout.SpreadMode.NONE);
                break;
            }
        }

        info.setPageIndices(this.pageBuffer.getWidth(), this.pageBuffer.getHeight());
        return info;
    }

    /**
     * Reads the anchor file named by the entry's page name with magic SDCANCH. It returns null
     * when the reader has no buffer for that name and throws ACD_VALUE_INVALID when the magic or a
     * required tag is missing.
     */
    public final PageLayout parseAdLayers(final int index) throws SdcException {
        final PageEntry page = this.pages[index];
        final ByteBuffer buffer = this.reader.getByteBuffer(page.getPageName());
        if (buffer == null) return null;
        final TagData data = TagParser.parseTagData(buffer, "SDCANCH");

        if (data == null) {
            throw new SdcException(SdcException.ErrorType.ACD_VALUE_INVALID, "acdTagData is null");
        }

        // Tag 3 must exist or the method throws; its two shorts are read before the layer records
        // are located.
        if (data.seekToTag(3)) {
            final int startID = data.readUnsignedShort();
            final int eventCount = data.readUnsignedShort() - startID + 1;
            final int layerTagId = 2;

            if (data.seekToTag(layerTagId)) {
                PageLayout layers = null;

                // The second half of a split spread gets an empty layout, so its regions come only
                // from the first half.
                if (page.getSpreadType() == 1) {
                    if (page.getSpreadOrder() == 2) {
                        layers = new PageLayout(0);
                        return layers;
                    }
                }

                // The slot count is the number of tag 2 records, but this method fills only slots
                // 0 and 1.
                final int layerCount = data.countTags(layerTagId);
                layers = new PageLayout(layerCount);

                // A layer record holds 8 skipped bytes, width, height, x, y, a region count, then
                // typed region records.
                data.skipBytes(8);
                final int width = data.readRawInt();
                final int height = data.readRawInt();
                final Rect rect = this.makePageRect(data.readInt(), data.readInt(), width, height, page);
                final Point offset = this.makeOffset(width, height, page);
                // Each region record starts with a type short and a size int; only type 4 is
                // decoded and other types are skipped by their size.
                final int nRegions = data.readUnsignedShort();
                final RegionLayer layer = new RegionLayer(nRegions);
                layer.setBounds(rect);
                final LinkedHashMap<Integer, RegionEntry> regions = layer.getRegions();
                int j = 0;

                while (j < nRegions) {
                    final int typeId = data.readUnsignedShort();
                    final int size = data.readRawInt();
                    final int position = data.getPosition();

                    // After decoding, the cursor jumps to position plus size, so extra trailing
                    // bytes in a type 4 record are skipped.
                    if (typeId == 4) {
                        final RegionEntry entry = new RegionEntry();
                        entry.setId(data.readUnsignedShort());
                        final int x = data.readInt();
                        final int y = data.readInt();
                        final int origin = data.readUnsignedShort();
                        final int rw = data.readRawInt();
                        final int rh = data.readRawInt();
                        // Region x,y are relative to the layer rect. Example: rect left 100, top
                        // 50, x=10, y=20, origin 0, rw 30, rh 40 give (110,70,140,110) before the
                        // spread offset.
                        final Rect region = alignRect(x + rect.left, y + rect.top, rw, rh, origin);
                        region.offset(offset.x, offset.y);
                        entry.setBounds(region);
                        // Flags are read before scale; buildRegions applies scale only when flags
                        // is 0.
                        entry.setFlags(data.readByte());
                        entry.setScale(data.readByte());
                        // A repeated id replaces the earlier entry but keeps its first insertion
                        // position in the map.
                        regions.put(entry.getId(), entry);
                        data.seekTo(position + size);
                    } else {
                        data.skipBytes(size);
                    }

                    ++j;
                }

                layers.setLayer(0, layer);

                // Optional second occurrence of the layer tag
                if (data.seekNthTag(layerTagId, 1)) {
                    data.skipBytes(8);
                    final int width2 = data.readRawInt();
                    final int height2 = data.readRawInt();
                    final Rect rect2 = this.makePageRect(data.readInt(), data.readInt(), width2, height2, page);
                    final Point offset2 = this.makeOffset(width2, height2, page);
                    int nRegions2 = data.readUnsignedShort();
                    final RegionLayer layer2 = new RegionLayer(nRegions2);
                    layer2.setBounds(rect2);
                    final LinkedHashMap<Integer, RegionEntry> regions2 = layer2.getRegions();
                    int k = 0;

                    while (k < nRegions2) {
                        final int typeId = data.readUnsignedShort();
                        final int size = data.readRawInt();
                        final int position = data.getPosition();

                        if (typeId == 4) {
                            final RegionEntry entry = new RegionEntry();
                            entry.setId(data.readUnsignedShort());
                            final int x = data.readInt();
                            final int y = data.readInt();
                            final int origin = data.readUnsignedShort();
                            final int rw = data.readRawInt();
                            final int rh = data.readRawInt();
                            // Second-layer regions are placed against the second layer's own rect
                            // and offset, not the first layer's.
                            final Rect region = alignRect(x + rect2.left, y + rect2.top, rw, rh, origin);
                            region.offset(offset2.x, offset2.y);
                            entry.setBounds(region);
                            entry.setFlags(data.readByte());
                            entry.setScale(data.readByte());
                            regions2.put(entry.getId(), entry);
                            data.seekTo(position + size);
                        } else {
                            data.skipBytes(size);
                        }

                        ++k;
                    }

                    layers.setLayer(1, layer2);
                    return layers;
                } else {
                    return layers;
                }
            } else {
                throw new SdcException(SdcException.ErrorType.ACD_VALUE_INVALID, "AD_TAG_LAYER_INFORMATION not found");
            }
        }

        throw new SdcException(SdcException.ErrorType.ACD_VALUE_INVALID, "AD_TAG_EVENT_NUMBER_RANGE not found");
    }

    /**
     * Reads the tile file named by the entry's image file with magic SDCPAGE. It returns null when
     * the reader has no buffer and throws PGD_VALUE_INVALID or CTD_VALUE_INVALID on bad content.
     */
    public final PageData parsePageData(final int index) throws SdcException {
        final PageEntry page = this.pages[index];
        final ByteBuffer buffer = this.reader.getByteBuffer(page.getImageFile());
        if (buffer == null) return null;
        final TagData data = TagParser.parseTagData(buffer, "SDCPAGE");

        if (data == null) {
            throw new SdcException(SdcException.ErrorType.CTD_VALUE_INVALID, "pgdTagData is null");
        }

        // An absent tag 1 yields 0, which reaches the throw at the end of the method.
        final int nLayers = data.readOptionalUnsignedShort(1);

        if (nLayers > 0) {
            final int layerTagId = 2;

            // Only the first tag 2 is sought; every layer after it is read sequentially from the
            // current cursor.
            if (data.seekToTag(layerTagId)) {
                PageData pageData = null;

                for (int i = 0; i < nLayers; ++i) {
                    data.skipBytes(8);
                    final int width = data.readRawInt();
                    final int height = data.readRawInt();
                    final Rect rect = this.makePageRect(data.readInt(), data.readInt(), width, height, page);
                    final Point offset = this.makeOffset(width, height, page);
                    final int nRegions = data.readUnsignedShort();
                    final Rect[] boundList = new Rect[nRegions];
                    final String[] fileList = new String[nRegions];
                    int j = 0;

                    while (j < nRegions) {
                        // Only type 3 records hold tiles; other types are skipped by size.
                        final int typeId = data.readUnsignedShort();
                        final int size = data.readRawInt();
                        final int position = data.getPosition();

                        if (typeId == 3) {
                            final int w = data.readRawInt();
                            final int h = data.readRawInt();
                            final int x = data.readInt();
                            final int y = data.readInt();
                            // Tile records store width and height before x and y, the reverse of
                            // the layer rect. Example: w=512, h=256, x=0, y=0 give (0,0,512,256)
                            // before the spread offset.
                            final Rect bound = new Rect(x, y, x + w, y + h);
                            bound.offset(offset.x, offset.y);
                            data.skipBytes(8);
                            final String imageFile = data.readString();

                            // A tile with an empty file name rejects the whole page.
                            if (imageFile.length() <= 0) {
                                throw new SdcException(SdcException.ErrorType.PGD_VALUE_INVALID, "imageFile is invalid");
                            }

                            // PageData is created on the first tile found, sized by the layer
                            // count from tag 1.
                            if (pageData == null) {
                                pageData = new PageData(nLayers);
                            }

                            boundList[j] = bound;
                            fileList[j] = imageFile;
                            data.seekTo(position + size);
                        } else {
                            data.skipBytes(size);
                        }

                        ++j;
                    }

                    // This fires in any layer iteration while no tile has been found yet, which
                    // includes a first layer with no type 3 records.
                    if (pageData == null) {
                        throw new SdcException(SdcException.ErrorType.PGD_VALUE_INVALID, "no tile in first layer");
                    }

                    // rects[0] becomes the page rect that sets pageSize in applyLayout and the fit
                    // in TiledPage.
                    pageData.getRects()[i] = rect;
                    pageData.getLayerRects()[i] = boundList;
                    pageData.getImageFiles()[i] = fileList;
                }

                return pageData;
            }

            throw new SdcException(SdcException.ErrorType.PGD_VALUE_INVALID, "PD_TAG_LAYER_INFORMATION not found");
        }

        throw new SdcException(SdcException.ErrorType.PGD_VALUE_INVALID, "PD_TAG_PAGE_LAYER_COUNT = " + nLayers);
    }

    /**
     * Only wide pages have anchor layouts. A parse failure or a missing file leaves the slot null,
     * so the next call parses again. pageLayouts is allocated in applyLayout, which must run
     * first.
     */
    public final PageLayout getPageLayers(final int index) {
        if (!this.isWide(index)) {
            return null;
        }

        PageLayout layers = this.pageLayouts[index];

        if (layers == null) {
            try {
                // A null result for a missing file is also stored as null, so the next call tries
                // again.
                layers = this.parseAdLayers(index);
                this.pageLayouts[index] = layers;
            }
            catch (SdcException e) {
                layers = null;
            }
        }

        return layers;
    }

    /**
     * Even indexes return the current view mode and odd indexes its BookSettings remapping.
     * getTile passes the result as the TiledPage alignment, where 1 aligns left, 2 aligns right
     * and other values center.
     */
    public int getPageSpreadIndex(int index) {
        int viewMode = this.pageBuffer.getViewMode();

        if (index % 2 != 0) {
            viewMode = BookSettings.remapViewMode(viewMode);
        }

        return viewMode;
    }

    /**
     * Keeps at most cacheSize tiled pages in least-recently-used order and needs pageSize from
     * applyLayout. Example with cacheSize 2 and keys {3,4}: requesting 5 evicts 3, leaving {4,5},
     * and requesting 4 then reorders to {5,4}.
     */
    public final TiledPage getTile(final int page) {
        TiledPage entry = this.tileCache.remove(page);

        if (entry == null) {
            final PageData data = this.getPageDataAt(page);
            if (data == null) return null;

            // Eviction happens only on a miss whose page data exists, and it removes just one
            // entry.
            if (this.tileCache.size() >= this.cacheSize) {
                final Integer next = this.tileCache.keySet().iterator().next();
                this.tileCache.remove(next);
            }

            entry = new TiledPage(data, this.pageSize, this.getPageSpreadIndex(page));
        }

        // Re-inserting after the remove moves a hit to the end of the insertion order.
        this.tileCache.put(page, entry);
        return entry;
    }

    /**
     * Storing null is the same as not caching, so a page whose file is missing or broken is parsed
     * again on every call. Needs the array allocated by applyLayout.
     */
    public final PageData getPageDataAt(final int index) {
        PageData data = this.pageData[index];

        if (data == null) {
            try {
                data = this.parsePageData(index);
            }
            catch (SdcException e) {
                // Parse failures are printed only when logging is on and are otherwise silent.
                if (Logger.isEnabled()) {
                    e.printStackTrace();
                }

                data = null;
            }

            this.pageData[index] = data;
        }

        return data;
    }

    /**
     * Turns anchor regions into page slots with coordinates as fractions of the page buffer. It
     * returns null when the page has no layout or an empty one.
     */
    public final app.ebook.layout.PageLayout.PageSlot[] buildRegions(final int index) {
        final PageLayout layers = this.getPageLayers(index);
        if (layers == null || layers.getLayerCount() == 0) return null;
        final boolean overlay = layers.getLayerCount() > 1;
        final LinkedHashMap<Integer, RegionEntry> regions = layers.getLayerMap(0);
        LinkedHashMap<Integer, RegionEntry> regions2 = null;

        if (overlay) {
            regions2 = layers.getLayerMap(1);
        }

        // One slot per layer-0 region, in the map's insertion order.
        final app.ebook.layout.PageLayout.PageSlot[] output = new app.ebook.layout.PageLayout.PageSlot[regions.size()];
        int i = 0;

        for (final Map.Entry<Integer, RegionEntry> entry : regions.entrySet()) {
            final int id = entry.getKey();
            final RegionEntry source2 = entry.getValue();
            final RectF pageRegion = this.toRelativeRect(layers.getLayerRect(0), source2.getBounds());
            final app.ebook.layout.PageLayout.PageSlot adEntry = new app.ebook.layout.PageLayout.PageSlot(id);
            adEntry.setPageRect(pageRegion);

            // With a second layer, the slot bounds come from the region with the same id there;
            // without a match, or without a second layer, the bounds equal the page rect.
            if (overlay) {
                final RegionEntry source3 = regions2.get(id);

                if (source3 != null) {
                    adEntry.setBounds(this.toRelativeRect(layers.getLayerRect(1), source3.getBounds()));
                } else {
                    adEntry.setBounds(pageRegion);
                }
            } else {
                adEntry.setBounds(pageRegion);
            }

            // Example: flags 0 and scale 3 give a max width of 300; any nonzero flags leaves the
            // width unset.
            if (source2.getFlags() == 0 && source2.getScale() > 0) {
                adEntry.setMaxWidth(source2.getScale() * 100);
            }

            output[i] = adEntry;
            ++i;
        }

        return output;
    }

    /**
     * Out-of-range indexes return false; the height threshold of 92 is the same one parseIndexTags
     * uses for reverse direction.
     */
    public final boolean isWide(final int index) {
        return (index >= 0 && index < this.pages.length && PageEntry.getHeightOf(this.pages[index]) > 92);
    }

    /**
     * Ready means the page and, unless it is the last one, the following page both pass
     * isPageValid.
     */
    public final boolean isSpreadReady(final int page) {
        boolean ready = this.isPageValid(page);

        // On a non-progressive reader each isPageValid call here can post a RendererStartTask.
        if (page < this.pages.length - 1) {
            ready &= this.isPageValid(page + 1);
        }

        return ready;
    }

    @Override
    public int getPageCount() {
        return this.pages.length;
    }

    /**
     * Parses the index file: tag 1 episode count, tag 2 reading direction, tag 3 per-episode page
     * records. parseCtd must run first because this method uses episodeCount and episodes.
     */
    public final void parseIndexTags(final TagData data) throws SdcException {
        if (data != null) {
            final List<PageEntry> collected = new ArrayList<PageEntry>();
            // An absent tag gives 0, which cannot equal the nonzero count parseCtd enforces, so
            // the parse fails.
            final int idtEpisodeCount = data.readOptionalUnsignedShort(1);

            if (this.episodeCount != idtEpisodeCount) {
                throw new SdcException(SdcException.ErrorType.IDT_VALUE_INVALID, "ctd epiCount(" + this.episodeCount + ") != idt epiCount(" + idtEpisodeCount + ")");
            }

            // An absent tag 2 gives 0, which selects view mode 2.
            this.readingDirection = data.readOptionalUnsignedShort(2);

            switch (this.readingDirection) {
                case 1: {
                    this.pageBuffer.setViewMode(1);
                    break;
                }
                default: {
                    this.pageBuffer.setViewMode(2);
                    break;
                }
            }

            this.pageBuffer.setPageAnimation(true);

            // Each episode holds page count, section flags and section count, then per page spread
            // type, spread order, image file, file offset, file size, page name, width and height.
            if (data.seekToTag(3)) {
                int absPage = 0;
                final String[] chapterTitles = new String[this.episodeCount];
                final long[] chapterPages = new long[this.episodeCount];
                boolean hasWide = false;

                for (int i = 0; i < this.episodeCount; ++i) {
                    final EpisodeInfo episode = this.episodes[i];
                    // Example: episode 0 lists 2 pages, one a spread, so absPage grows by 3 and
                    // episode 1 starts at display page 3; lastPage uses the listed count.
                    final int epiPages = data.readUnsignedShort();
                    episode.setFirstPage(absPage);
                    episode.setPageCount(epiPages);
                    episode.setLastPage(absPage + epiPages - 1);
                    chapterTitles[i] = episode.getTitle();
                    chapterPages[i] = absPage;
                    episode.setSectionFlags(data.readUnsignedShort());
                    episode.setSectionCount(data.readUnsignedShort());

                    for (int j = 0; j < epiPages; ++j) {
                        final PageEntry entry = new PageEntry();
                        entry.setEpisode(episode);
                        entry.setSpreadType(data.readUnsignedShort());
                        entry.setSpreadOrder(data.readUnsignedShort());

                        // A spread image is always forced to order 1 whatever order was stored;
                        // its copy gets order 2.
                        if (entry.getSpreadType() == 1) {
                            entry.setSpreadOrder(1);
                        }

                        // Strings are length-prefixed by an unsigned short and decoded by
                        // TagData.readString.
                        entry.setImageFile(data.readString());
                        entry.setFileOffset(data.readRawInt());
                        entry.setFileSize(data.readRawInt());
                        entry.setPageName(data.readString());
                        entry.setWidth(data.readRawInt());
                        entry.setHeight(data.readRawInt());

                        // A single tall page sets reverse direction for the whole book.
                        if (entry.getHeight() > 92) {
                            hasWide = true;
                        }

                        collected.add(entry);
                        ++absPage;

                        // A spread image is listed once but shown as two pages
                        if (entry.getSpreadType() == 1) {
                            // The copy shares the episode object but holds copies of the two file
                            // names.
                            final PageEntry next = new PageEntry(entry);
                            next.setSpreadOrder(2);
                            collected.add(next);
                            ++absPage;
                        }
                    }
                }

                // Chapter start pages in chapterPages are display indexes that already count
                // spread copies.
                this.pages = collected.toArray(new PageEntry[collected.size()]);
                this.pageBuffer.setChapters(chapterTitles, chapterPages);
                // Reverse direction is set even when false, so the page buffer always reflects
                // this book.
                this.pageBuffer.setReverseDirection(hasWide);
            } else {
                throw new SdcException(SdcException.ErrorType.IDT_VALUE_INVALID, "IT_TAG_EPISODE_INFORMATION not found");
            }
        } else {
            throw new SdcException(SdcException.ErrorType.IDT_VALUE_INVALID, "data is null");
        }
    }

    @Override
    public int applyLayout(final TextLayout pageRequest) throws Renderer.RendererException {
        // The request offset is mapped to a display page before any setup, so the returned page
        // may be overridden below.
        int page = this.getPageAtIndex(pageRequest.getOffset());

        // Setup runs once: later calls only map the offset, because both arrays are then
        // allocated.
        if (this.pageLayouts == null || this.pageData == null) {
            this.pageLayouts = new PageLayout[this.pages.length];
            this.pageData = new PageData[this.pages.length];
            final boolean progressive = this.reader.isProgressive();

            try {
                if (progressive == false) {
                    // On a non-progressive reader every page's tile data and anchors are parsed up
                    // front, filling both caches.
                    for (int i = 0; i < this.pages.length; ++i) {
                        this.getPageDataAt(i);
                        this.getPageLayers(i);
                    }
                }

                // Progressive books: poll up to 50 times, 100 ms apart, for the first page data
                PageData data2 = this.getPageDataAt(0);

                // A progressive reader is polled up to 50 times, 100 ms apart, about 5 seconds; a
                // non-progressive reader breaks at once.
                for (int retries = 0; retries < 50; ++retries) {
                    if ((data2 = this.getPageDataAt(0)) != null || !progressive) {
                        break;
                    }

                    SystemClock.sleep(100L);
                }

                if (data2 == null) {
                    if (progressive) {
                        throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.LOAD_TIMEOUT_ERROR, "pgd was not downloaded while 5sec.");
                    }

                    throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.UNKNOWN, "pgd was broken?");
                } else {
                    Logger.debug("pgd complete");

                    // When the requested page or its neighbour is not loaded yet on a progressive
                    // reader, layout starts at page 0 instead.
                    if (this.reader.isProgressive() && !this.isSpreadReady(page)) {
                        page = 0;
                    }

                    // The page size comes from page 0's first layer rect only, moved to origin
                    // 0,0; every other page is fitted into it.
                    final Rect rect = data2.getPageRect();
                    this.pageSize = new RectF(0.0f, 0.0f, (float) rect.width(), (float) rect.height());
                }
            }
            catch (Renderer.RendererException e) {
                throw e;
            }
            catch (Exception e2) {
                throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.UNKNOWN, "exception occured", e2);
            }

            // A zero width or height is rejected before it can divide the tile fractions.
            if (this.pageSize.width() == 0.0f || this.pageSize.height() == 0.0f) {
                throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.PARSE_CONTENT_ERROR, "all layer size = 0");
            }

            this.pageBuffer.setSize((int) this.pageSize.width(), (int) this.pageSize.height());
            // 2 marks a progressive book that is still loading; isPageValid resets it to 0 once
            // the reader is no longer progressive.
            this.pageBuffer.setSelectedPage(progressive ? 2 : 0);
        }

        return page;
    }

    @Override
    public void deactivate() {
        // Releases the shared decode bitmap; the next decode then allocates a new one.
        if (this.cachedBitmap != null) {
            this.cachedBitmap.recycle();
            this.cachedBitmap = null;
        }
    }

    @Override
    public Renderer.PageLink getLinkAt(final int index, final PointF point, final boolean force) {
        // Every point on every page yields an IMAGE link with an empty target at the point
        // truncated to ints.
        final Renderer.PageLink link = new Renderer.PageLink();
        link.setPoint(new Point((int) point.x, (int) point.y));
        link.setTarget("", Renderer.PageLink.LinkType.IMAGE);
        return link;
    }

    public final void parseCtd(final TagData data) throws SdcException {
        if (data != null) {
            // Tag 1 is the format version and must start with "001" or the load fails with
            // FORMAT_VERSION_UNMATCHED.
            final String formatVersion = data.readOptionalString(1);

            if (!formatVersion.startsWith("001")) {
                throw new SdcException(SdcException.ErrorType.FORMAT_VERSION_UNMATCHED, "CD_TAG_FORMAT_VERSION invalid : " + formatVersion);
            }

            // Tag 8 names the index file that the constructor waits for next.
            this.indexFileName = data.readOptionalString(8);

            if (this.indexFileName == null || this.indexFileName.length() == 0) {
                throw new SdcException(SdcException.ErrorType.CTD_VALUE_INVALID, "CD_TAG_INDEX_FILE_NAME invalid");
            }

            // Font, author and publisher come from tags 12, 14 and 16 and are passed on as null
            // when absent.
            final String font = data.readOptionalString(12);
            this.pageBuffer.setFontFamily(font);
            final String author = data.readOptionalString(14);
            this.pageBuffer.setAuthor(author);
            final String publisher = data.readOptionalString(16);
            this.pageBuffer.setPublisher(publisher);
            // Tag 6 sets episodeCount, which must be nonzero and must match the index file later.
            this.episodeCount = data.readOptionalUnsignedShort(6);

            if (this.episodeCount == 0) {
                throw new SdcException(SdcException.ErrorType.CTD_VALUE_INVALID, "CD_TAG_EPISODE_COUNT invalid : " + this.episodeCount);
            }

            this.episodes = new EpisodeInfo[this.episodeCount];

            // Tag 7 holds one record per episode: number, title and folder, read back to back.
            if (data.seekToTag(7)) {
                for (int i = 0; i < this.episodeCount; ++i) {
                    final EpisodeInfo cur = new EpisodeInfo();
                    cur.setNumber(data.readUnsignedShort());
                    cur.setTitle(data.readString());
                    cur.setFolder(data.readString());

                    if (cur.getTitle() == null) {
                        cur.setTitle("");
                    }

                    if (cur.getFolder() == null) {
                        cur.setFolder("");
                    }

                    this.episodes[i] = cur;
                }
            } else {
                throw new SdcException(SdcException.ErrorType.CTD_VALUE_INVALID, "CD_TAG_EPISODE_INFORMATION not found");
            }
        } else {
            throw new SdcException(SdcException.ErrorType.CTD_VALUE_INVALID, "data is null");
        }
    }

    @Override
    public Bitmap createThumbnail(final int width, final int height) {
        try {
            // Parses page 0 directly, bypassing the pageData cache, so a thumbnail can be made
            // before applyLayout runs.
            final PageData pageData = this.parsePageData(0);
            if (pageData == null) return null;
            final Rect rect = pageData.getPageRect();
            // Example: page 1000 by 1500 and request 200 by 200 give ratio min(0.2, 0.133) =
            // 0.133, so the bitmap is 133 by 200.
            final float ratio = Math.min(width / (float) rect.width(), height / (float) rect.height());
            final int bw = Math.round(rect.width() * ratio);
            final int bh = Math.round(rect.height() * ratio);
            final Bitmap bitmap = AppEnvironment.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            // The container is the page rect itself with alignment 0, so the fit ratio is 1 and
            // the tiles fill the bitmap.
            final TiledPage page = new TiledPage(pageData, new RectF(pageData.getPageRect()), 0);
            // Filtering stays on for the shared paint after this call until drawPage sets it
            // again.
            this.paint.setFilterBitmap(true);
            page.drawTiles(canvas, new RectF(0.0f, 0.0f, (float) bw, (float) bh), this.paint);
            return bitmap;
        }
        catch (Exception e) {
            if (Logger.isEnabled()) {
                e.printStackTrace();
            }

            return null;
        }
    }

    @Override
    public boolean applyColorMode(final int mode) {
        super.applyColorMode(mode);

        // Mode 1 uses color filter 1, mode 2 uses filter 4, and any other mode clears the filter;
        // the result is always true.
        switch (mode) {
            case 1: {
                final ColorFilter filter = ColorMatrixUtils.colorFilterFor(1);
                this.paint.setColorFilter(filter);
                break;
            }
            case 2: {
                final ColorFilter filter = ColorMatrixUtils.colorFilterFor(4);
                this.paint.setColorFilter(filter);
                break;
            }
            default: {
                this.paint.setColorFilter(null);
                break;
            }
        }

        return true;
    }

    @Override
    public void drawPage(final Canvas canvas, final RectF target, final boolean filterBitmap, int index) {
        // A null tile means the page's tile data is not available yet.
        final TiledPage page = this.getTile(index);

        if (page != null) {
            this.paint.setFilterBitmap(filterBitmap);
            page.drawTiles(canvas, target, this.paint);
        } else {
            // The save and restore keep the placeholder fill confined to the target without
            // changing the caller's clip.
            canvas.save();
            canvas.clipRect(target);
            canvas.drawColor(-12303292);
            canvas.restore();
        }
    }

    /**
     * Shares decodeOptions, decodeStorage and cachedBitmap across calls, so decodes must not run
     * concurrently. The returned bitmap is the shared cachedBitmap: the next decode may write into
     * it as inBitmap, and releaseBitmap recycles it, so callers draw it at once and keep no
     * reference.
     */
    public final Bitmap decodeBitmap(final String path) {
        this.decodeOptions.inPreferredConfig = AppEnvironment.getBitmapConfig();
        this.decodeOptions.inTempStorage = this.decodeStorage;
        this.decodeOptions.inDither = true;
        this.decodeOptions.inBitmap = null;
        this.decodeOptions.inMutable = true;

        // The purgeable and input-shareable options are set only below API level 21.
        if (Build.VERSION.SDK_INT < 21) {
            this.decodeOptions.inPurgeable = true;
            this.decodeOptions.inInputShareable = true;
        }

        try {
            // inNativeAlloc is looked up by reflection; if the field does not exist, the exception
            // is ignored and decoding proceeds.
            final Field nativeAlloc = BitmapFactory.Options.class.getField("inNativeAlloc");
            nativeAlloc.setBoolean(this.decodeOptions, true);
        }
        catch (Exception ex) {}

        // The loop retries only after an out-of-memory error that released a cached bitmap; since
        // that sets cachedBitmap to null, there is at most one retry, and a second failure returns
        // null.
        while (true) {
            try {
                final ByteBuffer buffer = this.reader.getByteBuffer(path);

                // Reuse the previous bitmap when the new image has the same size
                if (this.cachedBitmap != null) {
                    // The bounds-only pass fills outWidth and outHeight without allocating pixels.
                    this.decodeOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(BufferStreams.toInputStream(buffer), null, this.decodeOptions);

                    // Only an exact size match reuses the cached bitmap; otherwise inBitmap stays
                    // null from above and a new bitmap is allocated.
                    if (this.decodeOptions.outWidth == this.cachedBitmap.getWidth() && this.decodeOptions.outHeight == this.cachedBitmap.getHeight()) {
                        this.decodeOptions.inSampleSize = 1;
                        this.decodeOptions.inBitmap = this.cachedBitmap;
                    } else {
                        Logger.debug("inBitmap: null");
                    }

                    // Must be reset before the real decode, or decodeStream would again return
                    // only bounds and no bitmap.
                    this.decodeOptions.inJustDecodeBounds = false;
                }

                // toInputStream rewinds the buffer, so it can be read both for bounds and for
                // pixels; a null result from undecodable data replaces cachedBitmap.
                this.cachedBitmap = BitmapFactory.decodeStream(BufferStreams.toInputStream(buffer), null, this.decodeOptions);
            }
            catch (OutOfMemoryError e) {
                e.printStackTrace();
                // The out-of-memory path clears inBitmap so a retry cannot reuse the bitmap that
                // is about to be recycled.
                final boolean released = this.cachedBitmap != null;
                this.decodeOptions.inBitmap = null;
                this.decodeOptions.inJustDecodeBounds = false;

                if (released) {
                    this.cachedBitmap.recycle();
                    this.cachedBitmap = null;
                }

                if (released) {
                    continue;
                }
            }

            break;
        }

        return this.cachedBitmap;
    }

    public final Rect makePageRect(final int x, final int y, final int width, final int height, final PageEntry page) {
        // Spread images get half the width, truncated. Example: x=10, y=0, width 2001, height 1400
        // give (10,0,1010,1400).
        return new Rect(x, y, x + ((page.getSpreadType() == 1) ? ((int) (width / 2.0f)) : width), y + height);
    }

    // For a split spread image, the half not shown first is shifted left by half the width
    public final Point makeOffset(final int width, final int height, final PageEntry page) {
        // Example: width 2000 gives move 1000, so the image's right half, x from 1000 to 2000,
        // lands on the half-width page rect from 0 to 1000.
        if (page.getSpreadType() == 1) {
            final int order = page.getSpreadOrder();
            final int move = (int) (width / 2.0f);

            // Direction 0 with order 1, or direction 1 with order 2, shows the right half; the
            // other two cases keep the left half at offset 0.
            if ((this.readingDirection == 0 && order == 1) || (this.readingDirection == 1 && order == 2)) {
                return new Point(-move, 0);
            }
        }

        return new Point(0, 0);
    }

    public final RectF toRelativeRect(final Rect pageRect, final Rect target) {
        // Fits pageRect into the page buffer keeping aspect, scales target by the same ratio,
        // centers it, then divides by the buffer size. pageRect's own left and top are not
        // subtracted.
        final RectF layout = new RectF(target);
        final float bw = this.pageBuffer.getWidth();
        final float bh = this.pageBuffer.getHeight();
        // Example: buffer 1000 by 1000, pageRect 500 by 1000 give ratio min(2,1)=1 and a
        // horizontal centering offset of 250.
        final float ratio = Math.min(bw / pageRect.width(), bh / pageRect.height());
        final float rw = pageRect.width() * ratio;
        final float rh = pageRect.height() * ratio;
        layout.left *= ratio;
        layout.top *= ratio;
        layout.right *= ratio;
        layout.bottom *= ratio;
        // Continuing the example: target (100,200,300,400) becomes (350,200,550,400) after
        // centering and (0.35,0.2,0.55,0.4) after dividing.
        layout.offset((bw - rw) / 2.0f, (bh - rh) / 2.0f);
        layout.left /= bw;
        layout.top /= bh;
        layout.right /= bw;
        layout.bottom /= bh;
        return layout;
    }

    /**
     * Carries an ErrorType that the renderer constructor maps to its own error codes.
     */
    public static class SdcException extends Exception
    {
        public ErrorType errorType;

        public SdcException(final ErrorType type, final String message) {
            // The message is prefixed with the type name, for example "TIMEOUT: Waiting for ...".
            super(type.name() + ": " + message);
            this.errorType = ErrorType.UNKNOWN;
            this.errorType = type;
        }

        public SdcException(final ErrorType type, final String message, final Throwable throwable) {
            super(type.name() + ": " + message, throwable);
            this.errorType = ErrorType.UNKNOWN;
            this.errorType = type;
        }

        public ErrorType getErrorType() {
            return this.errorType;
        }

        public enum ErrorType
        {
            UNKNOWN,
            FORMAT_VERSION_UNMATCHED,
            CTD_VALUE_INVALID,
            IDT_VALUE_INVALID,
            PGD_VALUE_INVALID,
            ACD_VALUE_INVALID,
            TAGDATA_MAGIC_NOT_MATCH,
            TIMEOUT,
            NOTFOUND;
        }
    }

    /**
     * Cursor over one tagged file: the buffer position is the read cursor, and reads use the
     * big-endian order TagParser sets. Tag lookups go to the first matching record unless
     * seekNthTag is used, and optional reads return null or 0 when the tag is absent.
     */
    public static final class TagData
    {
        public ByteBuffer buffer;
        public Integer[] tagIds;
        public Integer[] tagOffsets;

        public TagData(final ByteBuffer buffer, final Integer[] tagIds, final Integer[] tagOffsets) throws IOException {
            this.buffer = buffer;
            this.tagIds = tagIds;
            this.tagOffsets = tagOffsets;
        }

        public int readInt() {
            return this.buffer.getInt();
        }

        public String readOptionalString(final int tag) {
            if (this.seekToTag(tag)) {
                // The length prefix is read as unsigned, 0 to 65535, and the bytes are decoded
                // with the platform default charset.
                final short length = this.buffer.getShort();
                final byte[] strBytes = new byte[length & 0xFFFF];
                this.buffer.get(strBytes);
                return new String(strBytes);
            }

            return null;
        }

        public String readString() {
            final short length = this.buffer.getShort();
            final byte[] strBytes = new byte[length & 0xFFFF];
            this.buffer.get(strBytes);
            return new String(strBytes);
        }

        public int readUnsignedShort() {
            return this.buffer.getShort() & 0xFFFF;
        }

        public int readRawInt() {
            return this.buffer.getInt() & 0xFFFFFFFF;
        }

        public int readByte() {
            return this.buffer.get() & 0xFF;
        }

        /**
         * A skip fails and leaves the cursor unmoved when the target is at or past the limit,
         * including a target exactly at the limit.
         */
        public boolean skipBytes(final int length) {
            return this.seekTo(this.buffer.position() + length);
        }

        // Seeks to the given tag's occurrence number `order` (0 = first)
        public boolean seekNthTag(final int tag, int order) {
            // Example: tagIds [1,2,3,2] with seekNthTag(2,1) skips index 1 and seeks to the
            // payload at index 3.
            for (int i = 0; i < this.tagIds.length; ++i) {
                if (this.tagIds[i] == tag) {
                    if (order <= 0) {
                        return this.seekTo(this.tagOffsets[i]);
                    }

                    --order;
                }
            }

            return false;
        }

        public int readOptionalUnsignedShort(final int tag) {
            if (this.seekToTag(tag)) {
                return this.buffer.getShort() & 0xFFFF;
            }

            return 0;
        }

        public boolean seekTo(final int position) {
            // Positions run from 0 to limit minus one, so -1 from findTagOffset is rejected and
            // the cursor stays put.
            if (position < this.buffer.limit() && position >= 0) {
                this.buffer.position(position);
                return true;
            }

            return false;
        }

        public boolean seekToTag(final int tag) {
            return this.seekTo(this.findTagOffset(tag));
        }

        /**
         * Returns -1 when the tag is absent, which makes seekToTag return false.
         */
        public final int findTagOffset(final int tag) {
            for (int i = 0; i < this.tagIds.length; ++i) {
                if (this.tagIds[i] == tag) {
                    return this.tagOffsets[i];
                }
            }

            return -1;
        }

        public int countTags(final int tag) {
            int count = 0;

            for (int i = 0; i < this.tagIds.length; ++i) {
                if (this.tagIds[i] == tag) {
                    ++count;
                }
            }

            return count;
        }

        public int getPosition() {
            return this.buffer.position();
        }
    }

    public static final class TagParser
    {
        // Layout: 8-byte magic, then records of a 2-byte tag id, a 4-byte length and the payload
        public static TagData parseTagData(final ByteBuffer buffer, final String magic) {
            try {
                // clear sets the position to 0 and the limit to the capacity, so the whole backing
                // buffer is scanned.
                buffer.clear();
                final List<Integer> tids = new ArrayList<Integer>();
                final List<Integer> offsets = new ArrayList<Integer>();
                buffer.order(ByteOrder.BIG_ENDIAN);

                if (magic != null) {
                    final byte[] tag = new byte[8];
                    buffer.get(tag);
                    // Only the first magic.length bytes of the 8-byte header are compared;
                    // "SDCOMIC" checks 7 of them.
                    final String headerMagic = new String(tag, 0, magic.length());

                    if (!magic.equals(headerMagic)) {
                        throw new SdcException(SdcException.ErrorType.TAGDATA_MAGIC_NOT_MATCH, "magic not match : " + headerMagic);
                    }
                }

                final int bufferLimit = buffer.limit();

                // Scanning stops when fewer than 6 bytes remain for a record header, so trailing
                // bytes are ignored.
                while (buffer.position() + 6 <= bufferLimit) {
                    final short typeId = buffer.getShort();
                    final int length = buffer.getInt();

                    // A negative length or one past the remaining bytes aborts the whole parse,
                    // and the caller gets null.
                    if (length < 0 || length > bufferLimit - buffer.position()) {
                        throw new SdcException(SdcException.ErrorType.UNKNOWN, "tag length out of range : " + length);
                    }

                    // The id is a signed short widened to int, so ids above 0x7FFF are stored as
                    // negative numbers.
                    tids.add((int) typeId);
                    offsets.add(buffer.position());
                    // Offsets point at the payload, 6 bytes past the header. Example: the first
                    // record right after the magic has its header at 8 and its payload at 14.
                    buffer.position(buffer.position() + length);
                }

                return new TagData(buffer, tids.toArray(new Integer[tids.size()]), offsets.toArray(new Integer[offsets.size()]));
            }
            catch (SdcException e2) {
                e2.printStackTrace();
                return null;
            }
            catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Per-layer arrays indexed by layer: rects holds the layer rect, and layerRects and imageFiles
     * run in parallel by tile index.
     */
    public static final class PageData
    {
        public Rect[] rects;
        public Rect[][] layerRects;
        public String[][] imageFiles;

        /**
         * getPageRect reads slot 0, so a PageData needs at least one layer.
         */
        public PageData(final int layers) {
            this.rects = new Rect[layers];
            this.layerRects = new Rect[layers][];
            this.imageFiles = new String[layers][];
        }

        public Rect getPageRect() {
            return this.rects[0];
        }

        public int getLayerCount() {
            return this.rects.length;
        }

        public String[][] getImageFiles() {
            return this.imageFiles;
        }

        public Rect[][] getLayerRects() {
            return this.layerRects;
        }

        public Rect[] getRects() {
            return this.rects;
        }

        public int getLayerRectCount(final int index) {
            return this.layerRects[index].length;
        }

        public String[] getImageFilesAt(final int index) {
            return this.imageFiles[index];
        }

        public Rect[] getLayerRectsAt(final int index) {
            return this.layerRects[index];
        }
    }

    /**
     * Anchor layout of a wide page, one RegionLayer per tag 2 record, distinct from the
     * app.ebook.layout.PageLayout that getPageLayout returns.
     */
    public static final class PageLayout
    {
        public RegionLayer[] layers;

        public PageLayout(final int layerCount) {
            this.layers = new RegionLayer[layerCount];
        }

        public void setLayer(final int index, final RegionLayer layer) {
            this.layers[index] = layer;
        }

        public Rect getLayerRect(final int index) {
            return this.layers[index].getBounds();
        }

        public int getLayerCount() {
            return this.layers.length;
        }

        public LinkedHashMap<Integer, RegionEntry> getLayerMap(final int index) {
            return this.layers[index].getRegions();
        }
    }

    /**
     * bounds is the layer rect from makePageRect; regions are keyed by region id in first
     * insertion order.
     */
    public static final class RegionLayer
    {
        public Rect bounds;
        public LinkedHashMap<Integer, RegionEntry> regions;

        public RegionLayer(final int estEleCount) {
            this.regions = new LinkedHashMap<Integer, RegionEntry>(estEleCount);
        }

        public void setBounds(final Rect bounds) {
            this.bounds = bounds;
        }

        public Rect getBounds() {
            return this.bounds;
        }

        public LinkedHashMap<Integer, RegionEntry> getRegions() {
            return this.regions;
        }
    }

    /**
     * One anchor region with bounds in page pixels after spread offset; flags and scale are single
     * unsigned bytes.
     */
    public static final class RegionEntry
    {
        public int id;
        public int scale;
        public Rect bounds;
        public int flags;

        public RegionEntry() {
            // An id of -1 marks an entry whose id has not been read yet.
            this.id = -1;
            this.scale = 0;
            this.flags = 0;
        }

        public void setId(final int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

        public void setScale(final int scale) {
            this.scale = scale;
        }

        public int getScale() {
            return this.scale;
        }

        public void setBounds(final Rect bounds) {
            this.bounds = bounds;
        }

        public Rect getBounds() {
            return this.bounds;
        }

        public void setFlags(final int flags) {
            this.flags = flags;
        }

        public int getFlags() {
            return this.flags;
        }
    }

    /**
     * One display page from the index file; a spread image yields two entries that differ only in
     * spread order.
     */
    public static final class PageEntry
    {
        public EpisodeInfo episode;
        public String imageFile;
        public int fileOffset;
        public int fileSize;
        public String pageName;
        public int width;
        public int height;
        public int spreadType;
        public int spreadOrder;

        /**
         * Static accessor used by isWide.
         */
        public static int getHeightOf(final PageEntry entry) {
            return entry.height;
        }

        public void setImageFile(final String imageFile) {
            this.imageFile = imageFile;
        }

        public int getWidth() {
            return this.width;
        }

        public void setSpreadType(final int spreadType) {
            this.spreadType = spreadType;
        }

        public EpisodeInfo getEpisode() {
            return this.episode;
        }

        public String getImageFile() {
            return this.imageFile;
        }

        public int getFileSize() {
            return this.fileSize;
        }

        public int getFileOffset() {
            return this.fileOffset;
        }

        public int getSpreadType() {
            return this.spreadType;
        }

        public void setEpisode(final EpisodeInfo episode) {
            this.episode = episode;
        }

        public int getHeight() {
            return this.height;
        }

        public void setFileSize(final int fileSize) {
            this.fileSize = fileSize;
        }

        public int getSpreadOrder() {
            return this.spreadOrder;
        }

        public void setFileOffset(final int fileOffset) {
            this.fileOffset = fileOffset;
        }

        public void setWidth(final int width) {
            this.width = width;
        }

        public void setHeight(final int height) {
            this.height = height;
        }

        public String getPageName() {
            return this.pageName;
        }

        public void setPageName(final String pageName) {
            this.pageName = pageName;
        }

        public void setSpreadOrder(final int spreadOrder) {
            this.spreadOrder = spreadOrder;
        }

        public PageEntry() {
        }

        /**
         * Copies every field; the episode is shared and the two names are copied into new strings.
         */
        public PageEntry(final PageEntry source) {
            this.episode = source.getEpisode();
            this.imageFile = new String(source.getImageFile());
            this.fileOffset = source.getFileOffset();
            this.fileSize = source.getFileSize();
            this.pageName = new String(source.getPageName());
            this.width = source.getWidth();
            this.height = source.getHeight();
            this.spreadType = source.getSpreadType();
            this.spreadOrder = source.getSpreadOrder();
        }
    }

    /**
     * Episode data from the content file; parseIndexTags sets first and last page as display-page
     * indexes.
     */
    public static final class EpisodeInfo
    {
        public int number;
        public String title;
        public String folder;
        public int firstPage;
        public int lastPage;
        public int pageCount;
        public int sectionFlags;
        public int sectionCount;

        public void setNumber(final int number) {
            this.number = number;
        }

        public String getTitle() {
            return this.title;
        }

        public void setFirstPage(final int firstPage) {
            this.firstPage = firstPage;
        }

        public void setLastPage(final int lastPage) {
            this.lastPage = lastPage;
        }

        public void setSectionFlags(final int sectionFlags) {
            this.sectionFlags = sectionFlags;
        }

        public void setSectionCount(final int sectionCount) {
            this.sectionCount = sectionCount;
        }

        public String getFolder() {
            return this.folder;
        }

        public void setFolder(final String folder) {
            this.folder = folder;
        }

        public void setPageCount(final int pageCount) {
            this.pageCount = pageCount;
        }

        public void setTitle(final String title) {
            this.title = title;
        }
    }

    /**
     * Precomputes layer-0 tile rects as fractions of the container, so drawTiles only multiplies
     * them by the destination size; other layers are not drawn.
     */
    private final class TiledPage
    {
        public int tileCount;
        public RectF[] tileRects;
        public String[] tileFiles;

        public TiledPage(final PageData pageData, final RectF container, int alignment) {
            if (pageData.getLayerCount() > 0) {
                final RectF page = new RectF(pageData.getPageRect());
                // scale is the page fitted into the container, as fractions of the container.
                // Example: container 1000 by 1000, page 500 by 1000, alignment 0 give
                // (0.25,0,0.75,1).
                final RectF scale = normalizeRect(container, fitRectAligned(container, page, alignment));
                this.tileCount = pageData.getLayerRectCount(0);
                this.tileRects = new RectF[this.tileCount];
                this.tileFiles = new String[this.tileCount];

                for (int i = 0; i < this.tileCount; ++i) {
                    // Continuing the example: tile (0,0,250,500) normalizes to (0,0,0.5,0.5), then
                    // scales to (0,0,0.25,0.5) and shifts to (0.25,0,0.5,0.5).
                    final RectF tile = normalizeRect(page, new RectF(pageData.getLayerRectsAt(0)[i]));
                    tile.left *= scale.width();
                    tile.right *= scale.width();
                    tile.top *= scale.height();
                    tile.bottom *= scale.height();
                    tile.offset(scale.left, scale.top);
                    this.tileRects[i] = tile;
                    this.tileFiles[i] = pageData.getImageFilesAt(0)[i];
                }
            } else {
                this.tileRects = new RectF[0];
                this.tileFiles = new String[0];
                this.tileCount = 0;
            }
        }

        /**
         * Each tile is mapped to destination pixels and decoded fresh through the shared
         * decodeBitmap on every draw.
         */
        public void drawTiles(final Canvas canvas, final RectF dst, final Paint paint) {
            final RectF tile = new RectF(dst);
            final float width = dst.width();
            final float height = dst.height();
            canvas.save();
            canvas.clipRect(dst);

            for (int i = 0; i < this.tileCount; ++i) {
                tile.set(this.tileRects[i]);
                tile.left *= width;
                tile.right *= width;
                tile.top *= height;
                tile.bottom *= height;
                tile.offset(dst.left, dst.top);
                // The decoded bitmap is the shared cached one, so it must be drawn before the next
                // tile is decoded.
                final Bitmap bitmap = decodeBitmapOf(SdcRenderer.this, this.tileFiles[i]);
                SdcRenderer.this.clipInRect(canvas, tile);
                // Intersecting with dst keeps each tile's drawing inside the target.
                canvas.clipRect(dst, Region.Op.INTERSECT);

                if (bitmap != null) {
                    // A null source rect draws the whole bitmap scaled into the tile rect.
                    canvas.drawBitmap(bitmap, (Rect) null, tile, paint);
                } else {
                    // A tile that fails to decode is drawn as a placeholder rect with the shared
                    // paint.
                    paint.setColor(-12303292);
                    canvas.drawRect(tile, paint);
                }
            }

            // After the tiles, a fixed fill color is drawn through the clip that clipOutRect sets
            // for dst.
            SdcRenderer.this.clipOutRect(canvas, dst);
            canvas.drawColor(-1);
            canvas.restore();
        }
    }

    static final class BufferStreams
    {
        /**
         * Rewinds to 0 on every call so the same buffer can be read twice, once for bounds and
         * once for pixels.
         */
        public static InputStream toInputStream(final ByteBuffer buffer) {
            buffer.position(0);
            return new ByteBufferInputStream(buffer);
        }
    }
}
