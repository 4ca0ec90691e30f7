/*
 * Drives a native book renderer for text and comic books: Java keeps the page cache, fonts and
 * pageBuffer settings, while native methods parse, paint and search. applyLayout must run first.
 * It clears cached pages, reloads fonts only when they differ, runs parse and stores the returned
 * parseCmdId so that a page count from an older parse is ignored. The @Keep callbacks feed
 * searchManager, the chapter lists and anchorResult, and each returns at once after disposal.
 * getPageLayout builds PageLayout objects lazily from native queries.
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

import app.renriro.render.AozoraPageTask;
import app.renriro.render.BaseRenderer;
import app.renriro.render.ColorMatrixUtils;
import app.renriro.render.FontLoader;
import app.renriro.render.FontLoader.FontSource;
import app.renriro.render.TextLayout;

import app.ebook.layout.PageLayout;
import app.ebook.layout.PageLayout.SpreadMode;
import app.ebook.support.AppEnvironment;
import app.ebook.support.log.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import jp.co.sydatra.ebook.core.common.config.HBFont;
import jp.co.sydatra.ebook.core.renderer.Renderer.PageLink;
import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException;
import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException.ErrorCode;
import jp.co.sydatra.ebook.core.renderer.io.ResettableInputStream;
import jp.co.sydatra.ebook.core.renderer.text.ImageAttribute;
import jp.co.sydatra.ebook.core.renderer.text.TextAttribute;

import proguard.annotation.Keep;

@Keep
public class AozoraRenderer extends BaseRenderer {
 
    static {
		// Runs once when the class initializes, so the native methods below are bound before first
		// use; the three libraries load in the listed order.
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("skialocal");
		System.loadLibrary("epub");
    }

    /**
     * Returns a command id that applyLayout stores in parseCmdId; a non-zero id marks an
     * asynchronous parse whose page count arrives later through finishPageCount.
     */
    public final native int parse(int w, int h, float emScale, int binding, long charIndex, int selectedPage, boolean isBold);
    public final native void close();
    public final native void render(Bitmap bitmap, int index);
    public final native void renderThumbnail(Bitmap bitmap, int[] dimensions);
    public final native int getPageCount();
    public final native int[] getOriginalSize(int index);
    public final native int getBinding();
    public final native int getInitialBinding();
    public final native int[] getBaseSize();
    public final native long search(String key, int selectedPage);
    public final native long prev(String key, int selectedPage);
    public final native long next(String key, int selectedPage);
    public final native boolean tapToPage(int index, int x, int y);
    public final native boolean touchToPage(int index, int x, int y);
    public final native int getSpread(int index);
    public native long getCharIndexAtPage(int pageIndex);
    public final native int getPageAtCharIndex(long index);
    public final native long getMainCharacterCount();
    public final native boolean isComic();
    public final native boolean isForceBinding();
    public final native String getSpineProperties(int index);
    public final native String getBookTitle();
    public final native String getBookAuthor();
    public final native String getBookPublisher();
    public final native int[] getPageSize(int pageIndex);
    
    public final native void loadFontFromFontStream(ResettableInputStream fontStream, String familyName, boolean systemFont);
    
    /**
     * Kept by name through shrinking; the Java code of this class never reads or writes it.
     */
    @Keep
    public long mNativeRendererObject;

    /**
     * Filled by addEpisode, then copied into pageBuffer's chapters by applyLayout.
     */
    public List<String> episodeNames;
    public List<Long> episodeIndices;

    /**
     * Carry the colour filters set in applyColorMode; renderToBitmap uses them when it redraws the
     * page.
     */
    public Paint paint;
    public Paint overlayPaint;
    /**
     * Fonts last handed to native code. applyLayout compares against them to skip reloading, and
     * dispose nulls them to force a reload.
     */
    public HBFont primaryFont;
    public HBFont secondaryFont;
    
    /**
     * When true, dispose also calls the native close, once, while not yet disposed.
     */
    public boolean closeOnDispose;
    
    public Point pageSize;
    /**
     * Link assembled by the addAnchorResult callbacks during a getLinkAt call.
     */
    public PageLink anchorResult;
    /**
     * Id from the latest parse; finishPageCount drops any result carrying a different id.
     */
    public int parseCmdId;
    
    /**
     * Page that addAnchorRect files hit rectangles under; getLinkAt sets it before the native tap
     * or touch call.
     */
    public int currentPage2;
    /**
     * Adapts a FontDataChannel to ResettableInputStream for loadFontFromFontStream: reset rewinds
     * to position 0, length narrows the channel size to int, and close drops the channel
     * reference.
     */
    private class ResettableFontStream implements ResettableInputStream {
		public FontLoader.FontDataChannel stream = null;

		public ResettableFontStream(FontLoader.FontDataChannel inStream) {
			stream = inStream;
		}

		@Override
		public int read(ByteBuffer inBuffer) throws IOException {
			return stream.read(inBuffer);
		}

		@Override
		public void reset() throws IOException {
			stream.position(0);
		}

		@Override
		public int length() throws IOException
		{
			return (int)stream.size();
		}

		@Override
		public int skip(int inLength) throws IOException {
			// Reports the distance the channel position actually moved, so skipping 5 from
			// position 10 returns the new position minus 10.
			long cur = stream.position();
			stream.position(cur + inLength);
			return (int)(stream.position() - cur);
		}

		@Override
		public void close() throws IOException {
			stream.close();
			stream = null;
		}
	}
    

    @Keep
    public void addAnchorRect(int inLeft, int inTop, int inRight, int inBottom) {
    	if (disposed) {
    		return;
    	}
        // Rectangles go to currentPage2 rather than to a page passed in, so they land on the page
        // set by getLinkAt.
        searchManager.addHitRect(currentPage2, inLeft, inTop, inRight, inBottom);
        Logger.debug("addAnchorRect: %d %d %d %d", inLeft, inTop, inRight, inBottom);
    }
    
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
    	
        // The checks run in order, so a string containing "://" counts as a URL even if it starts
        // with "attachment:". A string matching none of them, such as "#note", leaves anchorResult
        // untouched.
        if (url.contains("://")) {
            anchorResult.setTarget(url, PageLink.LinkType.URL);
        }
        else if (url.startsWith("attachment:")) {
            anchorResult.setTarget(url, PageLink.LinkType.ATTACHMENT);
        }
        else if (url.startsWith("table:")) {
        	anchorResult.setTarget(url, PageLink.LinkType.TABLE);
        }
    }
    
    /**
     * Called during parse. applyLayout() empties both lists first, so index i of each list describes
     * the same chapter.
     */
    @Keep
    public void addEpisode(String inChapter, long inCharIndex) {
    	if (disposed) {
    		return;
    	}
    	episodeNames.add(inChapter);
    	episodeIndices.add(inCharIndex);
    }
    
    @Keep
    public void addImage(int l, int t, int r, int b) {
    	if (disposed) {
    		return;
    	}
    	// Image bounds become an ImageAttribute in searchManager, which getLinkAt later hit-tests.
    	Rect rect = new Rect(l, t, r, b);
    	ImageAttribute attr = new ImageAttribute(rect);
    	searchManager.addImageAttribute(attr);
    }
    
    @Keep
    public void addText(int inChar, int inIndex_high, int inIndex_low, int l, int t, int r, int b, boolean vertical) {
    	if (disposed) {
    		return;
    	}
    	
    	// Each call delivers one character, narrowed from int to char, together with its on-page
    	// rectangle.
    	char[] text = new char[]{(char)inChar};
        Rect rect = new Rect(l, t, r, b);
        
        // native code passes the char index as two 32-bit halves
        long charIndex = inIndex_high;
        // For example, high 1 and low 5 give 4294967296 + 5 = 4294967301.
        charIndex <<= 32;
        charIndex |= inIndex_low;
        
        TextAttribute attr = new TextAttribute(text, rect, charIndex);
        searchManager.addTextAttribute(attr);
    }
    
    @Keep
    public void finishPageCount(int inPageCount, int inAsyncCmdId) {
    	if (disposed) {
    		return;
    	}
    	Logger.debug("finishPageCount asyncCmdId=" + inAsyncCmdId);
    	// The result belongs to an older parse than the latest applyLayout(), so it is discarded.
    	if (inAsyncCmdId != parseCmdId) {
    		return;
    	}
		// Nothing is posted when no listener is set; otherwise an AozoraPageTask carries the count
		// to the main handler instead of running here.
		if (listener != null) {
	    	AppEnvironment.getMainHandler().post(new AozoraPageTask(this, inPageCount));
	    }
    }

    @Keep
    public void setNombreEnabled(boolean enabled, int index)
    {
    	if (disposed) {
    		return;
    	}
    	if (index > renderedPages.size()) {
    		return;
    	}
    	
    	// Double-page display applies only while the selected page is 0, which applyLayout() restores
    	// only after a synchronous parse.
    	enabled &= pageBuffer.getSelectedPage() == 0;
    	PageLayout page = renderedPages.get(index);
    	// A page that getPageLayout has not built yet is not in the cache, so the flag is dropped
    	// for it.
    	if (page != null) {
    		page.setDoublePage(enabled);
    	}
    }
    

    protected AozoraRenderer() throws RendererException {
    	super(null, false);
    }
    

    
    @Override
    public Bitmap createThumbnail(int thumbnailWidth, int thumbnailHeight) {
        // Native code draws into a scratch bitmap of the requested size and writes the width and
        // height it used into dimensions. The result is a cropped copy: a 200x300 request reported
        // as 180x300 yields a 180x300 thumbnail. The scratch bitmap is then recycled.
        Bitmap tmp = Bitmap.createBitmap(thumbnailWidth, thumbnailHeight, Bitmap.Config.ARGB_8888);

        int[] dimensions = new int[2];
        renderThumbnail(tmp, dimensions);
        
        Bitmap thumbnail = Bitmap.createBitmap(tmp, 0, 0, dimensions[0], dimensions[1]);
        tmp.recycle();
        
        return thumbnail;
    }
    
    /**
     * Returns null past the last page. Pages are built on first request and cached until the next
     * applyLayout(). On page 0 the left neighbour is -1; on the last page the right neighbour is -1.
     */
    @Override
    public PageLayout getPageLayout(int pageIndex) throws RendererException {
        int pageCount = getPageCount();
        
        if (pageIndex >= pageCount) {
        	return null;
        }
        
        PageLayout page = renderedPages.get(pageIndex);
        if (page == null) {
            int leftIndex = pageIndex - 1;
            int rightIndex = -1;
            if (pageIndex < pageCount - 1) {
                rightIndex = pageIndex + 1;
            }
            
            // The character index at the start of the page is stored as its timestamp.
            long timestamp = getCharIndexAtPage(pageIndex);
            
            page = new PageLayout();
            page.setLayout(pageIndex, leftIndex, rightIndex);
            page.setTimestamps(timestamp);
            page.setCurrentPage(pageIndex);
            page.setPageOffset(pageBuffer.getViewMode());
            
            SpreadMode spreadMode = PageLayout.SpreadMode.NONE;
            // Native spread codes: 1 spreads to the next page, 2 from the previous one, 3 is
            // centred, and any other value means none.
            switch (getSpread(pageIndex)) {
            	case 3:
            		spreadMode = SpreadMode.SPREAD_CENTER;
            		break;
            	case 2:
            		spreadMode = SpreadMode.SPREAD_FROM_PREV;
            		break;
            	case 1:
            		spreadMode = SpreadMode.SPREAD_TO_NEXT;
            		break;
            	default:
            		break;
            } 
            page.setSpreadMode(spreadMode);
            
            // The two values from getPageSize go to setPageIndices and those from getOriginalSize
            // go to the viewport, each read as [0] then [1].
            int[] sizes = getPageSize(pageIndex);
            page.setPageIndices(sizes[0], sizes[1]);
            
            sizes = getOriginalSize(pageIndex);
            page.setViewportSize(sizes[0], sizes[1]);
            
            page.setAccessFlags(getSpineProperties(pageIndex));
            
            // Cached until applyLayout clears renderedPages, so the native queries run once per
            // page per layout.
            renderedPages.put(pageIndex, page);
        }

        return page;
    }
    
    @Override
    public void deactivate() {
    }
    
    /**
     * Lays the book out again for a new TextLayout and returns the page holding
     * layout.getOffset(), or 0 when native code reports a negative page.
     */
    @Override
    public int applyLayout(final TextLayout layout) throws RendererException {
        // Cached pages describe the old layout, so they are dropped before anything else.
        renderedPages.clear();

        final Rect bounds = layout.getBounds();
        final int w = bounds.width();
        final int h = bounds.height();
        
        pageBuffer.setSize(w, h);
        this.pageSize = new Point(w, h);
        // Any running search is stopped before the content is parsed again.
        cancelSearch();
        
        HBFont font = layout.getFont();
        
        // A font reloads only when its path or asset flag differs. A null layout font falls back
        // to the system font, and because contentEquals(null) is false, that font is reloaded on
        // every call.
        if (primaryFont == null || !primaryFont.contentEquals(font)) {
        	if (font == null) {
        		font = FontLoader.findSystemFont();
        	}
        	loadFont(FontLoader.openFontSource(font), false);
        	primaryFont = font;
        }
        
        font = layout.getRubyFont();
        if (secondaryFont == null || !secondaryFont.contentEquals(font)) {
        	if (font == null) {
        		font = FontLoader.findSystemFont();
        	}
        	// Passing true loads the ruby font as the secondary font.
        	loadFont(FontLoader.openFontSource(font), true);
        	secondaryFont = font;
        }
        

        episodeNames.clear();
        episodeIndices.clear();

        // A value of 0 from getLineIndex means the book's own initial binding is used.
        int binding = layout.getLineIndex();
        if (binding == 0) {
            binding = getInitialBinding();
        }
        
        int pw = pageSize.x;
        int ph = pageSize.y;
        // Comics are parsed at the book's base size instead of the view bounds.
        if (isComic()) {
            int[] sizes = getBaseSize();
            pw = sizes[0];
            ph = sizes[1];
        }
        
        float emScale = scaleFactor(
                layout.getSpacing(),
                layout.isBold(),
                layout.getColumns());
        
        long initialCharIndex = layout.getOffset();
        // layout.getWidth() is passed as parse's selectedPage argument; a non-zero return means
        // the parse continues asynchronously.
        parseCmdId = parse(pw, ph, emScale, binding, initialCharIndex, layout.getWidth(), layout.isBold());
        boolean isAsync = parseCmdId != 0;
        
        int page = getPageAtCharIndex(initialCharIndex);
        if (page < 0) {
            page = 0;
        }
        
        
        // The episode lists become parallel arrays for pageBuffer.setChapters.
        String[] chapters = episodeNames.toArray(new String[episodeNames.size()]);
        long[] chapterOffsets = new long[episodeIndices.size()];
        
        for (int i = 0; i < episodeIndices.size(); ++i) {
            chapterOffsets[i] = episodeIndices.get(i);
        }
        
        // Book metadata from native code fills pageBuffer; the title is passed to setFontFamily.
        pageBuffer.setFontFamily(getBookTitle());
        pageBuffer.setAuthor(getBookAuthor());
        pageBuffer.setPublisher(getBookPublisher());
        pageBuffer.setChapters(chapters, chapterOffsets);
        pageBuffer.setFontScale(layout.getSpacing());
        pageBuffer.setViewMode(getBinding());
        // The selected page stays 1 during an asynchronous parse and is reset to 0 at the end only
        // for a synchronous one; setNombreEnabled allows double pages only at 0.
        pageBuffer.setSelectedPage(1);
        pageBuffer.setLastModified(getMainCharacterCount());
        
        // Comics take their page size from the native base size and use margin 0, page count 0 and
        // no looping. Text books use margin 1, page count 2 and looping.
        if (isComic()) {
        	int[] sizes = getBaseSize();
            pageSize.set(sizes[0], sizes[1]);
            pageBuffer.setSize(sizes[0], sizes[1]);
            pageBuffer.setPageAnimation(true);
            pageBuffer.setShadowEnabled(true);
            pageBuffer.setMargin(0);
            pageBuffer.setPageCount(0);
            pageBuffer.setLoopPages(false);
        }
        else {
        	pageBuffer.setShadowEnabled(false);
        	pageBuffer.setMargin(1);
        	pageBuffer.setPageCount(2);
        	pageBuffer.setLoopPages(true);
        }
        pageBuffer.setPageAnimation(isForceBinding());
        
        // Vertical text is set only for a book that is not a comic, has page animation on and has
        // initial binding 2.
        final boolean isPageAnimation = 
        		pageBuffer.isPageAnimation() &&
        		!isComic() &&
        		(getInitialBinding() == 2);
        pageBuffer.setVerticalText(isPageAnimation);
        
        
        if (!isAsync) {
            pageBuffer.setSelectedPage(0);
        }
        
        return page;
    }
    
    @Override
    public int getPageAtIndex(long offset) {
        final int pageIndex = getPageAtCharIndex(offset);
        // A negative result from native code becomes page 0, as in applyLayout.
        return pageIndex < 0 ? 0 : pageIndex;
    }
    
    @Override
    public Bitmap renderToBitmap(Bitmap output, RectF screenRect, int pageIndex) throws RendererException {
        // The page is recorded in searchManager even when output is null or recycled and nothing
        // is drawn.
        searchManager.setCurrentPage(pageIndex);

        if (output == null || output.isRecycled()) {
            return null;
        }
        render(output, pageIndex);

        final Canvas canvas = new Canvas(output);
        
        // Ratios of the screen rectangle to the bitmap size, passed to drawBitmapClipped; a
        // 1080-wide rect over a 540-wide bitmap gives hs 2.0.
        final float hs = screenRect.width() / (float)output.getWidth();
        final float vs = screenRect.height() / (float)output.getHeight();


        // With currentPage 0 the native output is kept as is, and with 1 it is redrawn over itself
        // through paint's filter. Any other value draws comics through overlayPaint, and draws
        // text twice, overlay then paint, clipped to the page's path from searchManager.
        switch (currentPage) {
        case 0:
            break;
        case 1:
    		canvas.drawBitmap(output, 0.0f, 0.0f, paint);
            break;
        default:
        	if (isComic()) {
        		canvas.drawBitmap(output, 0.0f, 0.0f, overlayPaint);
        	}
        	else {
        		Path areaRect = searchManager.getPage(pageIndex).buildClipPath();
        		drawBitmapClipped(canvas, hs, vs, output, overlayPaint, areaRect);
        		drawBitmapClipped(canvas, hs, vs, output, paint, areaRect);
        	}
        	break;
        }

        return output;
    }
    
    @Override
    public void drawPage(Canvas canvas, RectF rect, boolean clear, int pageIndex) throws RendererException {
    }

    /**
     * Each search method stores the phrase in searchManager, then returns the native long result
     * for that phrase from the start page.
     */
    @Override
    public long searchForward(String phrase, int start) {
        searchManager.setSearchText(phrase);
        return next(phrase, start);
    }

    @Override
    public long searchText(String phrase, int start) {
        searchManager.setSearchText(phrase);
        return search(phrase, start);
    }

    @Override
    public long searchBackward(String phrase, int start) {
        searchManager.setSearchText(phrase);
        return prev(phrase, start);
    }

    @Override
    public PageLink getLinkAt(int pageIndex, PointF position, boolean imHit) {
        // A page searchManager does not know returns null before any state changes.
        if (!searchManager.hasPage(pageIndex)) {
            return null;
        }
        
        currentPage2 = pageIndex;
        
        // Old hit data is cleared and a fresh anchorResult is created so the anchor callbacks
        // start from an empty link; a null position returns only after this reset.
        searchManager.clearPages();
        anchorResult = new PageLink();
        
        if (position == null) {
            return null;
        }
        
        boolean anchorFound = false;
        
        // A touch that misses nulls anchorResult. A tap's own return value is ignored, and
        // whatever the anchor callbacks stored is kept.
        if (imHit) {
            anchorFound = touchToPage(pageIndex, (int)position.x, (int)position.y);
            if (!anchorFound) {
                anchorResult = null;
            }
        } else {
            tapToPage(pageIndex, (int)position.x, (int)position.y);
        }
        
        PageLink link = searchManager.hitTest(pageIndex, position, imHit);
        
        // Only annotation links from hitTest are returned directly; any other hitTest link falls
        // through to anchorResult.
        if (link != null) {
            if (link.getType() == PageLink.LinkType.ANNOTATION) {
                return link;
            }
        }
        else if (isComic() && anchorResult.getType() == PageLink.LinkType.EMPTY) {
        	link = new PageLink();
            link.setPoint(new Point((int)position.x, (int)position.y));
            link.setTarget("", PageLink.LinkType.IMAGE);
            return link;
        }
    
        return anchorResult;
    }

    @Override
    public void dispose() {
        // The fonts are cleared so the next applyLayout() reloads them.
        primaryFont = null;
        secondaryFont = null;

        // The native close runs only when closeOnDispose is set and this object is not already
        // disposed, and it runs before the base class disposes.
        if (!disposed && closeOnDispose) {
            close();
        }
        
        super.dispose();
    }
    
    /**
     * Opens the font source's stream and wraps it for native loading along with its family name;
     * an IOException becomes a RendererException with PARSE_CONTENT_ERROR.
     */
    public final void loadFont(final FontSource fontSource, boolean isSecondary) throws RendererException {
        try {
        	loadFontFromFontStream(new ResettableFontStream(fontSource.openStream()), fontSource.getFamilyName(), isSecondary);
        }
        catch(IOException e) {
            Logger.printStackTrace(e);
            throw new RendererException(ErrorCode.PARSE_CONTENT_ERROR, "Failed to load font.", e);
        }
    }
    
    /**
     * Returns 1.0 for a NEGATIVE_INFINITY scale. Otherwise it multiplies by 1.32 for non-bold 1-
     * or 2-column layouts and by 1.1 for all others: 1.0 with 2 columns gives 1.32 when not bold
     * and 1.1 when bold.
     */
    public final float scaleFactor(float myScale, boolean isBold, int columns) {
        if (myScale == Float.NEGATIVE_INFINITY) {
            return 1.0f;
        } else {
            if ((columns == 1 || columns == 2) &&
                    isBold == false) {
                return myScale * 1.32f;
            }
            else {
                return myScale * 1.1f;
            }
        }
    }
    
    @Override
    public void moveToPage(int page) {
    }
    
    /**
     * paint gets the filter for colorMode. overlayPaint gets the filter for mode 4 only when
     * colorMode is 2, and no filter otherwise. Returns true after the base class call.
     */
    @Override
    public boolean applyColorMode(int colorMode) {
        super.applyColorMode(colorMode);
        
        paint.setColorFilter(ColorMatrixUtils.colorFilterFor(colorMode));
        if (colorMode == 2) {
            overlayPaint.setColorFilter(ColorMatrixUtils.colorFilterFor(4));
        }
        else {
            overlayPaint.setColorFilter(null);
        }
        
        return true;
    }
}
