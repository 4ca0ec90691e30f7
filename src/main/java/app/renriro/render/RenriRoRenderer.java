/*
 * Opens the first ".book" entry of a reader with an engine, paginates it with a reflower and draws
 * pages into bitmaps. While drawing, it registers character rects, image rects and link hit areas
 * with the search manager. applyLayout turns a TextLayout into reflow settings and reads pages
 * synchronously up to the requested offset. It then hands the same page list to a background
 * PageLoadTask, which appends the remaining pages. Page starts are engine character indexes kept
 * in pageItems, and search, chapter positions and offset-to-page lookups all work from them. Each
 * reflower step and page entitizing runs under one fair lock shared by the caller thread and the
 * loader, and applyLayout and createThumbnail call updateFonts first so the reflow has a font
 * manager.
 */
package app.renriro.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Pair;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import io.bytes.ByteSource;
import app.model.Element;
import app.model.NamedEntry;
import app.model.StringPair;
import app.model.TimedEntry;
import app.model.ViewerSettings;
import app.ebook.support.AppEnvironment;
import app.ebook.layout.PageLayout;
import app.ebook.support.log.ExecutorAsyncTask;
import app.ebook.support.log.Logger;
import jp.co.sydatra.dotbookengine.engine.RenriRoEngine;
import jp.co.sydatra.dotbookengine.engine.RenriRoEnginePage;
import jp.co.sydatra.dotbookengine.engine.RenriRoEnginePageCharacterRunElement;
import jp.co.sydatra.dotbookengine.engine.RenriRoEnginePageEntity;
import jp.co.sydatra.dotbookengine.engine.RenriRoEnginePageImageElement;
import jp.co.sydatra.dotbookengine.engine.RenriRoEnginePageLineElement;
import jp.co.sydatra.dotbookengine.engine.RenriRoEngineReflow;
import jp.co.sydatra.dotbookengine.engine.RenriRoEngineReflower;
import jp.co.sydatra.dotbookengine.engine.RenriRoEngineRendering;
import jp.co.sydatra.dotbookengine.engine.RenriRoEngineToc;
import jp.co.sydatra.dotbookengine.graphics.FontManager;
import jp.co.sydatra.ebook.core.R;
import jp.co.sydatra.ebook.core.common.config.HBFont;
import jp.co.sydatra.ebook.core.common.reader.HBBookFile;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.Renderer;
import jp.co.sydatra.ebook.core.renderer.Renderer.PageLink;
import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException;
import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException.ErrorCode;
import jp.co.sydatra.ebook.core.renderer.text.ImageAttribute;
import jp.co.sydatra.ebook.core.renderer.text.TextAttribute;

/**
 * Class for viewing RenriRo
 */
public class RenriRoRenderer extends BaseRenderer {

    /**
     * Pairs an engine page with the number of characters found when it was last rendered.
     * charCount starts at 0 and only renderToBitmap fills it in, so a page not yet rendered counts
     * as 0 in the total and looks text-free to getLinkAt.
     */
    public static class PageItem {
        public PageItem(RenriRoEnginePage page) {
            this.page = page;
            charCount = 0;
        }

        public RenriRoEnginePage getPage() {
            return page;
        }

        public int getCharCount() {
            return charCount;
        }

        public void setCharCount(int charCount) {
            this.charCount = charCount;
        }

        public final RenriRoEnginePage page;
        public int charCount;
    }

    /**
     * Assigned only after open succeeds in the constructor, and set to null by dispose.
     */
    public RenriRoEngine engine;
    /**
     * Replaced by every applyLayout and createThumbnail call. Fragment lookups in applyLayout and
     * getLinkAt use whichever reflower was assigned last.
     */
    public RenriRoEngineReflower reflower;
    /**
     * Fair ordering lets the rendering thread and the loader thread take turns in arrival order,
     * so the loader's tight loop of reflow steps does not keep rendering waiting.
     */
    public final ReentrantLock pageLock;
    /**
     * Kept in ascending character-index order, as the reflower yields pages. applyLayout replaces
     * the whole list, and the list object it installs is the one PageLoadTask appends to.
     */
    public ArrayList<PageItem> pageItems;
    public FontManager fontManager;
    public HBFont primaryFont; // To detect font change only
    public HBFont secondaryFont;
    /**
     * Background loader for the current layout; cancelled on relayout and on dispose.
     */
    public AsyncTask<Void, RenriRoEnginePage, Boolean> loadTask;
    /**
     * Draws page content outside search hit regions. highlightPaint draws inside them, and
     * applyColorMode sets the color filters of both.
     */
    public final Paint paint;
    public final Paint highlightPaint;
    /**
     * Multiplier used by scaleForPage; the constructor replaces the 1.5 default with the screen
     * density once the engine has opened.
     */
    public float lineSpacing;

    /**
     * Constructor
     *
     * @param reader reader object
     * @throws Renderer.RendererException By error
     */
    public RenriRoRenderer(HBReader reader, boolean isExtractOnly) throws RendererException {
        super(reader, isExtractOnly);
        pageLock = new ReentrantLock(true);
        pageItems = new ArrayList<>();
        primaryFont = null; // Ensure that font initialized on first updateFonts
        secondaryFont = null;
        loadTask = null;
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        highlightPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        lineSpacing = 1.5f;
        try {
            String cachepath = null;
            // Only the first entry whose lower-cased name ends in ".book" is opened; any further
            // matches are ignored.
            for (String entry : reader.getEntries()) {
                // Find content file
                if (entry.toLowerCase().endsWith(".book")) {
                    cachepath = entry;
                    break;
                }
            }
            // This exception is caught by the catch below and rewrapped as a CONSTRUCTOR_ERROR
            // with an empty message, so the "not found" text survives only as the cause.
            if (cachepath == null) {
                // Abort
                throw new RendererException(ErrorCode.CONSTRUCTOR_ERROR, "RenriRo file not found");
            }
            HBBookFile cache = reader.getBookFile(cachepath);
            RenriRoEngine engine = new RenriRoEngine();
            // The engine reads the book through a channel over the reader's file, so the file must
            // stay readable for as long as the engine is used.
            engine.open(new BookFileChannel(this, cache));
            this.engine = engine;
            // With a density of 2.0, scaleForPage turns a spacing of 1.0 into 2.0 before any
            // layout-mode factor is applied.
            lineSpacing = AppEnvironment.getDensity();
            pageBuffer.setFontFamily(engine.getContentMetadata().getTitle());
            pageBuffer.setAuthor(engine.getContentMetadata().getAuthor());
            pageBuffer.setPublisher(engine.getContentMetadata().getPublisher());
            // Comics get margin 0 and automatic flipping; text books get margin 1 and no auto
            // flip.
            pageBuffer.setMargin(engine.isComic() ? 0 : 1);
            pageBuffer.setShadowEnabled(false);
            pageBuffer.setPageAnimation(false);
            pageBuffer.setAutoFlip(engine.isComic());
            pageBuffer.setEncoding("RenriRo");
        } catch (Exception e) {
            // Any failure while opening or reading metadata surfaces as a CONSTRUCTOR_ERROR, so
            // callers see one error code for every constructor failure.
            throw new RendererException(ErrorCode.CONSTRUCTOR_ERROR, "", e);
        }
    }

    private ReentrantLock getPageLock() {
        return pageLock;
    }

    /**
     * Records one character code and its rect as a single-character TextAttribute tagged with the
     * stamp, which search uses to locate matches on the rendered page. The rect is stored as
     * given, without the viewport matrix that link hit areas receive.
     */
    public final void addTextAttribute(int c, long stamp, int left, int top, int right, int bottom) {
        char[] text = new char[]{(char)c};
        Rect rect = new Rect(left, top, right, bottom);
        TextAttribute textAttribute = new TextAttribute(text, rect, stamp);
        searchManager.addTextAttribute(textAttribute);
    }

    /**
     * Records an image rect in page coordinates, as with characters, unmapped by the viewport
     * matrix.
     */
    public final void addImage(int left, int top, int right, int bottom) {
        Rect rect = new Rect(left, top, right, bottom);
        ImageAttribute image = new ImageAttribute(rect);
        searchManager.addImageAttribute(image);
    }

    /**
     * Multiplies the base scale by lineSpacing, then by 1.3 for layout modes 1 and 2 when not
     * bold. With base 1.0 and lineSpacing 2.0, mode 1 non-bold gives 2.6, while bold or mode 0
     * gives 2.0.
     */
    public final float scaleForPage(float baseScale, boolean bold, int layoutMode) {
        float scale = baseScale * lineSpacing;

        float mr = 1.0f;
        boolean single = !bold && (layoutMode == 1 || layoutMode == 2);
        if (single) {
            // Enlarge scale for layout modes 1 and 2 when not bold
            mr = 1.3f;
        }

        return scale * mr;
    }

    /**
     * Produces a Rect whose left equals right and whose top equals bottom. With scale 2.6 in modes
     * 1 or 2 non-bold, every side is round(20 * 2.6 * 2) = 104. With scale 2.0 in any other case,
     * the sides are 40 and the top and bottom are 60.
     */
    public final Rect computePageMargins(int baseMargin, float scale, boolean bold, boolean mixed, int layoutMode)
    {
        float rightMargin;
        float topMargin;
        boolean single = !bold && (layoutMode == 1 || layoutMode == 2);
        if (single) {
            // Wider, equal margins for layout modes 1 and 2 when not bold
            rightMargin = 20.0f * scale * 2;
            topMargin = rightMargin;
        } else {
            rightMargin = 20.0f * scale;
            topMargin = 30.0f * scale;
        }

        return new Rect(Math.round(rightMargin), Math.round(topMargin), Math.round(rightMargin), Math.round(topMargin));
    }

    /**
     * Computes 18 times scale, adjusted by a factor chosen from style. Style 1 gives 0.9 and style
     * 3 gives 1.1; styles 0 and 2 and any other value keep 1.0. At scale 2.0, style 3 gives 39.6
     * and style 1 gives 32.4.
     */
    public final float fontSizeFor(int style, float scale) {
        float baseFontSize = 18.0f * scale;

        float factor = 1.0f;
        switch (style) {
            case 0:
                break;
            case 1:
                factor = 0.9f; // Small
                break;
            case 2:
                break;
            case 3:
                factor = 1.1f; // Large
                break;
        }
        float fontSize = baseFontSize * factor;

        return fontSize;
    }

    @Override
    public void moveToPage(int pageIndex) {

    }

    /**
     * Accepts only non-negative positions other than 4294967295. The search methods use this to
     * decide when to retry and when to return -1, and applyLayout uses it to decide whether to
     * list the table of contents, so -1 and 4294967295 both fail.
     */
    public static boolean isValidPage(long pos) {
        return 0 <= pos && pos != 4294967295L;
    }

    @Override
    public long searchBackward(String query, int pageIndex) {
        searchManager.setSearchText(query);
        // The search starts from the first character of the current page. pageIndex must be within
        // pageItems, or get throws.
        long pos = engine.searchBackward(query, pageItems.get(pageIndex).getPage().getCharacterIndex());
        if (!isValidPage(pos)) {
            // Try loop
            pos = engine.searchBackward(query, 4294967295L);
            if (!isValidPage(pos)) {
                return -1;
            }
        }
        return pos;
    }

    @Override
    public long searchForward(String query, int pageIndex) {
        searchManager.setSearchText(query);
        // Starting at the next page's first character skips matches on the current page. On the
        // last page startpage stays 0, so with ten pages, index 9 searches again from the start of
        // the book.
        int startpage = 0;
        if (pageIndex < pageItems.size() - 1) {
            startpage = pageIndex + 1;
        }
        long pos = engine.searchForward(query, pageItems.get(startpage).getPage().getCharacterIndex());
        if (!isValidPage(pos)) {
            // Try loop
            pos = engine.searchForward(query, pageItems.get(0).getPage().getCharacterIndex());
            if (!isValidPage(pos)) {
                return -1;
            }
        }
        return pos;
    }

    @Override
    public long searchText(String query, int pageIndex) {
        searchManager.setSearchText(query);
        // Unlike searchForward, this starts at the current page itself, so a match on the page
        // being viewed is found first.
        long pos = engine.searchForward(query, pageItems.get(pageIndex).getPage().getCharacterIndex());
        if (!isValidPage(pos)) {
            // Try loop
            pos = engine.searchForward(query, pageItems.get(0).getPage().getCharacterIndex());
            if (!isValidPage(pos)) {
                return -1;
            }
        }
        return pos;
    }

    @Override
    public void cancelSearch() {
        // A null search text ends the highlight, because renderToBitmap builds its clip path from
        // the search manager's page hits.
        searchManager.setSearchText((String)null);
    }

    @Override
    public void dispose()
    {
        if (loadTask != null) {
            // cancel(false) does not interrupt the loader, so a reflow step already under way
            // completes. The loop stops at its next isCancelled check.
            loadTask.cancel(false);
            loadTask = null;
        }
        if (renderedPages != null) {
            renderedPages.clear();
        }

        pageItems.clear();
        if (engine != null) {
            engine = null;
        }
        reflower = null;
        fontManager = null;
        primaryFont = null;
        secondaryFont = null;

        // Runs this class's deactivate before the base class releases its own state.
        deactivate();

        super.dispose();
    }

    @Override
    public void deactivate()
    {

    }

    @Override
    public PageLayout getPageLayout(int pageIndex) {
        // Returns null outside the loaded pages, so an index beyond the pages loaded so far yields
        // null until the loader appends them.
        if (pageIndex < 0 || pageIndex >= pageItems.size()) {
            return null;
        }

        PageLayout layout = renderedPages.get(pageIndex);
        if (layout == null) {
            layout = new PageLayout();
            // The previous index is pageIndex - 1, which is -1 for page 0. The next index is -1 on
            // the last loaded page, so with 5 pages, index 4 gets 3 and -1.
            layout.setLayout(pageIndex, pageIndex - 1, pageIndex + 1 >= pageItems.size() ? -1 : pageIndex + 1);
            layout.setViewportSize(pageBuffer.getWidth(), pageBuffer.getHeight());
            renderedPages.put(pageIndex, layout);
        }

        // Recomputed on every call rather than cached, so the midpoint follows the page list as
        // the loader grows it.
        layout.setTimestamps(getPageOffset(pageIndex));

        if (pageIndex >= 0 && pageIndex < pageItems.size()) {
            // The end timestamp is set to this page's starting character index.
            long endpos = pageItems.get(pageIndex).getPage().getCharacterIndex();
            layout.setEndTimestamp(endpos);
        }

        return layout;
    }

    /**
     * Midpoint between this page's start and the next page's start. Starts of 100 and 160 give
     * 130. The last page uses the engine's end index as the next start, and an index out of range gives
     * -1.
     */
    public final long getPageOffset(int pageIndex) {
        long pageOffset;
        if (pageIndex >= 0 && pageIndex < pageItems.size()) {
            if (pageIndex < pageItems.size() - 1) {
                long curpos = pageItems.get(pageIndex).getPage().getCharacterIndex();
                long nextpos = pageItems.get(pageIndex + 1).getPage().getCharacterIndex();
                pageOffset = (curpos + nextpos) / 2;
            } else {
                // The last loaded page is averaged with the engine's end index. While loading
                // continues, its value changes once the following page arrives.
                pageOffset = (pageItems.get(pageIndex).getPage().getCharacterIndex() + engine.getEndAbsoluteIndex()) / 2;
            }
        } else {
            pageOffset = -1;
        }

        return pageOffset;
    }

    @Override
    public Bitmap createThumbnail(int page, int height) {
        // Make sure the font manager exists
        try {
            // Passing nulls selects the system fonts. If other fonts were applied earlier, the
            // font manager is rebuilt with the system fonts.
            updateFonts(null, null);
        } catch (Renderer.RendererException e) {
            Logger.printStackTrace(e);
        }

        boolean isComic = engine.isComic();

        ViewerSettings settings = new ViewerSettings();

        // Select page binding
        switch (engine.getPageBinding()) {
            default:
            case Right:
                settings.side = ViewerSettings.Side.Right;
                break;
            case Left:
                settings.side = ViewerSettings.Side.Left;
                break;
        }

        // Select text orientation
        switch (engine.getTextOrientation()) {
            default:
            case Vertical:
                settings.axis = ViewerSettings.Axis.Vertical;
                break;
            case Horizontal:
                settings.axis = ViewerSettings.Axis.Horizontal;
                break;
        }

        // Currently fixed portrait
        settings.orientation = ViewerSettings.Orientation.FixedPortrait;

        // Compute page width by requested height
        if (isComic && engine.getIdealSize().getWidth() > 0 && engine.getIdealSize().getHeight() > 0) {
            // Keeps the comic's aspect ratio at the requested height: height 300 with an ideal
            // size of 600 x 800 gives a width of 225. Other books use 0.7 times the height, which
            // is 210. minScale and maxScale then serve as the bitmap's width and height.
            settings.minScale = height * engine.getIdealSize().getWidth() / engine.getIdealSize().getHeight();
            settings.maxScale = height;
        } else {
            settings.minScale = height * 0.7f;
            settings.maxScale = height;
        }

        Logger.debug("idealSize: %f %f", engine.getIdealSize().getWidth(), engine.getIdealSize().getHeight());
        Logger.debug("renderingSize: %f %f", settings.minScale, settings.maxScale);

        // Fixed values fill the margin and font-size fields that applyLayout would otherwise
        // derive from a TextLayout.
        float emscale = 2.7f;
        settings.scaleX = emscale;
        settings.scaleY = emscale;
        settings.scrollX = emscale;
        settings.scrollY = emscale;
        settings.pivotX = emscale;
        settings.pivotY = 0.3f;

        // Overwrites the shared reflower field, so later fragment lookups use this thumbnail
        // reflow until applyLayout runs again.
        reflower = engine.reflow(settings);

        Bitmap bitmap = Bitmap.createBitmap((int)settings.minScale, (int)settings.maxScale, Bitmap.Config.ARGB_8888);

        // Read page
        RenriRoEngineReflow reflow = new RenriRoEngineReflow(fontManager);
        getPageLock().lock();
        try {
            // A null last page makes the reflower yield the first page. When it yields nothing,
            // the bitmap is discarded and null is returned.
            Pair pair = reflower.next(reflow, null, true,true);
            if (pair.second != null) {
                RenriRoEngineRendering rendering = new RenriRoEngineRendering(bitmap, fontManager);
                RenriRoEnginePageEntity entity = ((RenriRoEnginePage) pair.second).entitize(rendering);
                entity.render(rendering);
                return bitmap;
            }
        } finally {
            getPageLock().unlock();
        }

        return null;
    }

    @Override
    public int getPageCount() {
        return pageItems.size();
    }

    @Override
    public int applyLayout(TextLayout textLayout) throws Renderer.RendererException {
        // Stops the previous loader before the cache is cleared, so it appends no more pages to
        // the old list under the new layout.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(false);
        }

        renderedPages.clear();

        // Apply the requested fonts
        updateFonts(textLayout.getFont(), textLayout.getRubyFont());

        boolean isComic = engine.isComic();
        // getColumns() serves as the layout mode, so modes 1 and 2 enlarge the scale unless the
        // layout is bold.
        float scale = scaleForPage(textLayout.getSpacing(), textLayout.isBold(), textLayout.getColumns());

        ViewerSettings settings = new ViewerSettings();
        // Select page binding
        if (textLayout.getLineIndex() == 1) {
            // Horizontal
            settings.side = ViewerSettings.Side.Left;
            settings.axis = ViewerSettings.Axis.Horizontal;
        } else if (textLayout.getLineIndex() == 2) {
            // Vertical
            settings.side = ViewerSettings.Side.Right;
            settings.axis = ViewerSettings.Axis.Vertical;
        } else {
            // from metadata
            switch (engine.getPageBinding()) {
                case Right:
                    pageBuffer.setViewMode(2);
                    // fall through
                default:
                    settings.side = ViewerSettings.Side.Right;
                    break;
                case Left:
                    settings.side = ViewerSettings.Side.Left;
                    pageBuffer.setViewMode(1);
                    break;
            }
            // Select text orientation
            switch (engine.getTextOrientation()) {
                default:
                case Vertical:
                    // For Undefined binding, orientation picks the side: vertical text binds right
                    // and horizontal text binds left.
                    if (engine.getPageBinding() == RenriRoEngine.PageBinding.Undefined)
                        settings.side = ViewerSettings.Side.Right;
                    settings.axis = ViewerSettings.Axis.Vertical;
                    break;
                case Horizontal:
                    settings.axis = ViewerSettings.Axis.Horizontal;
                    if (engine.getPageBinding() == RenriRoEngine.PageBinding.Undefined)
                        settings.side = ViewerSettings.Side.Left;
                    break;
            }
        }

        // Currently fixed portrait
        settings.orientation = ViewerSettings.Orientation.FixedPortrait;

        // Sets the view mode again from the chosen side, 1 for left and 2 otherwise, replacing
        // whatever the metadata branch set.
        if (settings.side == ViewerSettings.Side.Left) {
            pageBuffer.setViewMode(1);
        } else {
            pageBuffer.setViewMode(2);
        }

        // Use the ideal size for comics, otherwise the layout bounds
        if (isComic && engine.getIdealSize().getWidth() > 0 && engine.getIdealSize().getHeight() > 0) {
            // These sizes also become the page buffer size below, which renderToBitmap divides by
            // to get its viewport scale.
            settings.minScale = engine.getIdealSize().getWidth();
            settings.maxScale = engine.getIdealSize().getHeight();
        } else {
            settings.minScale = textLayout.getBounds().width();
            settings.maxScale = textLayout.getBounds().height();
        }

        Logger.debug("idealSize: %f %f", engine.getIdealSize().getWidth(), engine.getIdealSize().getHeight());
        Logger.debug("renderingSize: %f %f", settings.minScale, settings.maxScale);

        // The margin rect fills the scroll and scale fields: left goes to scrollX, top to scrollY,
        // right to scaleX and bottom to scaleY. The text layout's width is passed as the font-size
        // style.
        Rect pageMargins = computePageMargins(textLayout.getWidth(), scale, textLayout.isBold(), textLayout.getLineIndex() != 1, textLayout.getColumns());
        settings.scrollX = pageMargins.left;
        settings.scrollY = pageMargins.top;
        settings.scaleX = pageMargins.right;
        settings.scaleY = pageMargins.bottom;

        settings.pivotX = fontSizeFor(textLayout.getWidth(), scale);

        settings.pivotY = scale;

        reflower = engine.reflow(settings);

        // Read cover
        long coverpos = engine.getCoverAbsoluteIndex();
        long tocpos = engine.getTocAbsoluteIndex();

        ArrayList<String> pageEntries = new ArrayList<>();
        ArrayList<Long> pageOffsets = new ArrayList<>();
        if (isValidPage(tocpos)) {
            pageEntries.add(AppEnvironment.getAppContext().getString(R.string.hbcore_book_cover));
            pageEntries.add(AppEnvironment.getAppContext().getString(R.string.hbcore_book_toc));
            pageOffsets.add(coverpos);
            pageOffsets.add(tocpos);
        } else {
            pageEntries.add(AppEnvironment.getAppContext().getString(R.string.hbcore_book_cover));
            pageOffsets.add(coverpos);
        }

        // Read table of contents
        RenriRoEngineToc toc = engine.getToc();
        for (int i = 0; i < toc.getElementCount(); ++i) {
            StringPair pair = toc.getElementAt(i);
            // Only entries with a title and a target beginning with "#" are listed; the fragment
            // id after "#" is resolved to a character index. Other entries are skipped.
            if (pair.getFirst() != null && pair.getSecond() != null && pair.getSecond().startsWith("#")) {
                // Fragment position
                long fragmentpos = reflower.getFragmentAbsoluteIndex(pair.getSecond().substring(1));
                pageEntries.add(pair.getFirst());
                pageOffsets.add(fragmentpos);
            }
        }

        pageBuffer.setChaptersFromLists(pageEntries, pageOffsets);

        // Read first pages
        int pagepos = -1;
        ArrayList<PageItem> buffer = new ArrayList<>();
        RenriRoEngineReflow reflow = new RenriRoEngineReflow(fontManager);
        RenriRoEnginePage lastpage = null;
        while (true) {
            Pair pair;
            // The lock covers only each reflower step, so rendering on another thread can run
            // between pages.
            getPageLock().lock();
            try {
                pair = reflower.next(reflow, lastpage, false, true);
            } finally {
                getPageLock().unlock();
            }
            if (pair.second == null) {
                // All pages read
                pagepos = buffer.size() - 1;
                break;
            }
            buffer.add(new PageItem((RenriRoEnginePage) pair.second));
            lastpage = (RenriRoEnginePage) pair.second;
            // Stop once the requested offset is reached
            if (lastpage.getCharacterIndex() > textLayout.getOffset()) {
                pagepos = buffer.size() - 2;
                break;
            }
        }

        // displayMode is 1 for comics and 0 otherwise; XOR with 1 inverts it. Comics therefore get
        // no looping, margin 0, shadow and animation, while text books loop, get margin 1 and have
        // neither shadow nor animation.
        int displayMode = engine.isComic() ? 1 : 0;
        pageBuffer.setSelectedPage(1);
        pageBuffer.setFontScale(scale);
        pageBuffer.setPageCount(displayMode != 0 ? 0 : 2);
        pageBuffer.setLoopPages((displayMode ^ 0x01) != 0);
        pageBuffer.setMargin(displayMode ^ 0x01);
        pageBuffer.setShadowEnabled(displayMode != 0);
        pageBuffer.setPageAnimation(displayMode != 0);
        pageBuffer.setSize((int)settings.minScale, (int)settings.maxScale);

        // pageItems and the loader's list are the same object, so pages the loader appends appear
        // in pageItems and in getPageCount.
        pageItems = buffer;

        // Read following pages
        if (loadTask != null)
            loadTask.cancel(false);
        // The loader continues from the last page already in buffer with the same reflower and
        // reflow state, so no page is read twice.
        loadTask = new PageLoadTask(reflower, reflow, buffer).executeTask();

        return pagepos;
    }

    /**
     * Reads the remaining pages of one layout in the background. It publishes each page so the
     * progress callback appends it to the shared page list, and it reports completion through the
     * listener.
     */
    private class PageLoadTask extends ExecutorAsyncTask<Void, RenriRoEnginePage, Boolean> {

        public RenriRoEngineReflower reflower;
        public RenriRoEngineReflow reflow;
        public List<PageItem> pages;

        public PageLoadTask(RenriRoEngineReflower reflower, RenriRoEngineReflow reflow, List<PageItem> page) {
            this.reflower = reflower;
            this.reflow = reflow;
            this.pages = page;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            RenriRoEnginePage lastpage = null;
            // With an empty list lastpage stays null, the same state applyLayout's loop begins
            // with.
            if (pages.size() > 0) {
                lastpage = pages.get(pages.size() - 1).getPage();
            }
            // Read all pages
            while (!isCancelled()) {
                Pair pair;
                getPageLock().lock();
                try {
                    pair = reflower.next(reflow, lastpage, false, true);
                } finally {
                    getPageLock().unlock();
                }
                if (pair.second == null) {
                    // Complete
                    return true;
                }
                publishProgress((RenriRoEnginePage) pair.second);
                lastpage = (RenriRoEnginePage) pair.second;
            }
            return false;
        }

        @Override
        public void onProgressUpdate(RenriRoEnginePage... values) {
            for (RenriRoEnginePage value : values) {
                // Each new item starts with a charCount of 0 until it is rendered.
                pages.add(new PageItem(value));
            }
        }

        @Override
        public void onPostExecute(Boolean all) {
            // Only a complete run with a listener set selects page 0 and reports page 0 to the
            // listener; cancelled runs report nothing.
            if (all) {
                if (listener != null) {
                    pageBuffer.setSelectedPage(0);
                    listener.onPageChanged(0);
                }
            }
        }
    }

    public final void updateFonts(HBFont primaryFont, HBFont secondaryFont) throws Renderer.RendererException {
        // Fall back to the system font
        if (primaryFont == null) {
            primaryFont = FontLoader.findSystemFont();
        }
        if (secondaryFont == null) {
            secondaryFont = FontLoader.findSystemFont();
        }
        // Recreate font manager for font change
        if (this.primaryFont == null || this.secondaryFont == null || !this.primaryFont.contentEquals(primaryFont) || !this.secondaryFont.contentEquals(secondaryFont)) {
            this.primaryFont = primaryFont;
            this.secondaryFont = secondaryFont;

            FontLoader.FontSource primarysf = FontLoader.openFontSource(primaryFont);
            FontLoader.FontSource secondarysf = FontLoader.openFontSource(secondaryFont);
            FontLoader.FontSource fallbacksf = FontLoader.getGaijiSource();
            FontLoader.FontSource symbolsf = FontLoader.getHanazonoSource();
            fontManager = new FontContextManager(this, primarysf, secondarysf, fallbacksf, symbolsf);
        }
    }

    @Override
    public boolean applyColorMode(int mode) {
        super.applyColorMode(mode);
        this.paint.setColorFilter(ColorMatrixUtils.colorFilterFor(mode));
        // Mode 2 gives highlighted regions the filter for mode 4; every other mode leaves them
        // unfiltered. The method always returns true.
        if (mode == 2) {
            this.highlightPaint.setColorFilter(ColorMatrixUtils.colorFilterFor(4));
        } else {
            this.highlightPaint.setColorFilter(null);
        }
        return true;
    }

    @Override
    public Bitmap renderToBitmap(Bitmap bitmap, RectF rect, int page) throws Renderer.RendererException {
        // Scale viewport to match page bounds
        float scaleX = rect.width() / pageBuffer.getWidth();
        float scaleY = rect.height() / pageBuffer.getHeight();

        searchManager.setCurrentPage(page);

        float[] offsets = new float[9];
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        // The engine draws with the matrix's nine values, while the Matrix itself maps link and
        // image rects into view coordinates below.
        matrix.getValues(offsets);

        // Relayout page contents
        PageItem item = pageItems.get(page);
        RenriRoEnginePageEntity entity;
        getPageLock().lock();
        try {
            RenriRoEngineRendering rendering = new RenriRoEngineRendering(bitmap, offsets, fontManager);
            entity = item.getPage().entitize(rendering);
            entity.render(rendering);
        } finally {
            getPageLock().unlock();
        }

        int charCount = 0;
        boolean isDoublePage = false;
        int lineCount = entity.getLinesLength();
        for (int i = 0; i < lineCount; ++i) {
            RenriRoEnginePageLineElement line = entity.getLineAt(i);
            int runCount = line.getCharacterRunsLength();
            for (int j = 0; j < runCount; ++j) {
                RenriRoEnginePageCharacterRunElement run = line.getCharacterRunAt(j);
                int charCountOfRun = run.getCharactersLength();
                // For a link run, the rects of all its characters are joined into one clickable
                // area, which is mapped by the matrix and registered under the run's href.
                RectF clickableRun = new RectF();
                boolean isLink = run.getHref() != null && run.getHref().length() > 0;
                for (int k = 0; k < charCountOfRun; ++k) {
                    TimedEntry character = run.getCharacterAt(k);
                    addTextAttribute(character.getIndex(), character.getTimestamp(), (int) character.getOwner().getLeft(), (int) character.getOwner().getTop(), (int) character.getOwner().getRight(), (int) character.getOwner().getBottom());
                    if (isLink) {
                        clickableRun.union(character.getOwner().getLeft(), character.getOwner().getTop(), character.getOwner().getRight(), character.getOwner().getBottom());
                    }
                    // Any character on the page marks the page as double.
                    isDoublePage = true;
                }
                charCount += charCountOfRun;
                if (isLink) {
                    matrix.mapRect(clickableRun);
                    searchManager.addHitArea(page, clickableRun, run.getHref());
                }
            }
        }

        // Update character count
        if (item.getCharCount() != charCount) {
            item.setCharCount(charCount);

            long totalCharCount = 0;
            for (int i = 0, n = pageItems.size(); i < n; ++i) {
                totalCharCount += pageItems.get(i).getCharCount();
            }
            pageBuffer.setLastModified(totalCharCount);
        }

        int imageCount = entity.getImagesLength();
        for (int i = 0; i < imageCount; ++i) {
            RenriRoEnginePageImageElement positionedImage = entity.getImageAt(i);
            Element image = positionedImage.getImageRect();
            addImage((int) image.getLeft(), (int) image.getTop(), (int) image.getRight(), (int) image.getBottom());
            // support image map areas
            int mapCount = positionedImage.getMapAreasLength();
            // Each image map area becomes its own hit area, labelled with the area's label.
            for (int j = 0; j < mapCount; ++j) {
                RectF clickableRun = new RectF();
                NamedEntry mapArea = positionedImage.getMapAreaAt(j);
                clickableRun.union(mapArea.getOwner().getLeft(), mapArea.getOwner().getTop(), mapArea.getOwner().getRight(), mapArea.getOwner().getBottom());
                matrix.mapRect(clickableRun);
                searchManager.addHitArea(page, clickableRun, mapArea.getLabel());
            }
            // support image link target
            String linkTarget = positionedImage.getHref();
            // An image with an href is clickable over its whole rect.
            if (linkTarget != null) {
                RectF clickableRun = new RectF(image.getLeft(), image.getTop(), image.getRight(), image.getBottom());
                matrix.mapRect(clickableRun);
                searchManager.addHitArea(page, clickableRun, linkTarget);
            }
        }

        // Single page when no text element and only one image
        isDoublePage = isDoublePage || imageCount != 1;
        // Requires that getPageLayout has already cached a layout for this page; otherwise get
        // returns null.
        renderedPages.get(page).setDoublePage(isDoublePage);

        // Apply the page paints to the rendered bitmap
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            Paint paint = highlightPaint;
            // When currentPage is neither 0 nor 1, the bitmap is redrawn onto itself twice: with
            // highlightPaint inside the search hit path, then with the plain paint outside it. The
            // path is in page units, so the canvas is scaled before clipping and unscaled before
            // drawing, which keeps the bitmap at pixel scale while the clip stays in place.
            if (currentPage != 0 && currentPage != 1) {
                Path hitPath = searchManager.getPage(page).buildClipPath();
                canvas.save();
                canvas.scale(scaleX, scaleY);
                canvas.clipPath(hitPath);
                canvas.scale(1 / scaleX, 1 / scaleY);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                canvas.restore();

                canvas.save();
                canvas.scale(scaleX, scaleY);
                clipOutPath(canvas, hitPath);
                canvas.scale(1 / scaleX, 1 / scaleY);
                canvas.drawBitmap(bitmap, 0, 0, this.paint);
                canvas.restore();
            } else {
                canvas.drawBitmap(bitmap, 0, 0, this.paint);
            }
        }

        return bitmap;
    }

    @Override
    public void drawPage(Canvas canvas, RectF pageBounds, boolean isFirst, int page) {
    }

    @Override
    public int getPageAtIndex(long timestamp) {
        int pageCount = pageItems.size();
        int i = 1;
        // Linear scan for the last page whose start is at or below the timestamp. With starts of
        // 0, 100 and 200, a timestamp of 150 returns 1. A timestamp before the second page's start
        // returns 0, and so does an empty list.
        while (i < pageCount && pageItems.get(i).getPage().getCharacterIndex() <= timestamp) {
            ++i;
        }
        return i - 1;
    }

    @Override
    public PageLink getLinkAt(int pageIndex, PointF clientPoint, boolean flag) {
        PageLink result = searchManager.hitTest(pageIndex, clientPoint, flag);

        if (result == null) {
            // With no hit, a page with no characters gives an IMAGE link at the touched point with
            // an empty target. Such a page is image-only or not yet rendered. Any other page
            // returns null.
            if (pageItems.get(pageIndex).getCharCount() == 0) {
                result = new PageLink();
                result.setPoint(new Point((int) clientPoint.x, (int) clientPoint.y));
                result.setTarget("", PageLink.LinkType.IMAGE);
            }
            return result;
        }

        if (result.getType() == PageLink.LinkType.ANNOTATION) {
            return result;
        }

        // An EMPTY link whose target starts with "#" has its fragment resolved to a character
        // index by the current reflower. Any other target becomes a URL link. An EMPTY link with a
        // null target is returned unchanged.
        if (result.getType() == PageLink.LinkType.EMPTY && result.getTarget() != null) {
            // Local link
            if (result.getTarget().startsWith("#")) {
                // By fragment id
                long fragmentpos = reflower.getFragmentAbsoluteIndex(result.getTarget().substring(1));
                result.setIndex(fragmentpos);
            } else {
                // By url target
                result.setTarget(result.getTarget(), PageLink.LinkType.URL);
            }
        }
        return result;
    }

    /**
     * Presents a font data channel as a ByteSource. length truncates the channel size to an int,
     * and close releases the channel.
     */
    class ChannelStream implements ByteSource {

        public FontLoader.FontDataChannel channel = null;

        public ChannelStream(FontLoader.FontDataChannel channel) {
            this.channel = channel;
        }

        @Override
        public void close() throws IOException {
            channel.close();
            channel = null;
        }

        @Override
        public int length() throws IOException {
            return (int)channel.size();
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
        public int skip(int i) throws IOException {
            // Moves the position forward by i and returns the distance the channel reports it
            // actually moved. From position 10, skip(5) returns 5 when the channel accepts the new
            // position.
            long pos = channel.position();
            long newpos = channel.position(pos + i).position();
            return (int)(newpos - pos);
        }
    }
}
