/*
 * Defines what a paginated book renderer offers the page viewer: layout, page drawing and bitmap
 * rendering, text search in both directions, link and selection hit-testing, annotations and
 * colour modes, plus the value types these calls exchange. Failures surface as RendererException,
 * whose ErrorCode callers can branch on. A link lookup returns a PageLink whose type is set as a
 * side effect of its setters. A selection travels as a TextSpan, which may carry a Highlight
 * copied from an annotation and kept in step with the span's index range.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import app.ebook.layout.BookSettings;
import app.ebook.layout.PageLayout;
import app.reader.page.annotation.PageAnnotation;
import app.renriro.render.TextLayout;
import app.render.cache.PageLayoutCache;
import app.pageview.PageController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.sydatra.ebook.core.common.reader.HBReader;

import proguard.annotation.Keep;

@Keep
public interface Renderer {
    long searchForward(String text, int p) throws RendererException;
    int applyLayout(TextLayout layout) throws RendererException;
    void setListener(PageController.PageRenderListener listener);
    Bitmap createThumbnail(int width, int height) throws RendererException;
    int getPageAtIndex(long index) throws RendererException;
    TextSpan getSpan(long index) throws RendererException;
    int getPageCount();
    long searchBackward(String text, int startPage) throws RendererException;
    void activate(int pageIndex);
    void drawPage(Canvas canvas, RectF rect, boolean flag, int pageIndex) throws RendererException;
    void dispose() throws RendererException;
    long searchText(String text, int startPage) throws RendererException;
    Bitmap renderToBitmap(Bitmap bitmap, RectF rect, int pageIndex) throws RendererException;
    TextSpan selectAtPoint(int pageIndex, Point point, boolean flag);
    PageLink getLinkAt(int pageIndex, PointF point, boolean flag) throws RendererException;
    PageLayout getPageLayout(int pageIndex) throws RendererException;
    HBReader getReader();
    void setAnnotations(List<? extends PageAnnotation> annotations);
    void clearCache();
    PageLayoutCache.Page getPageText(int pageIndex);
    boolean applyColorMode(int colorMode);
    void cancelSearch() throws RendererException;
    BookSettings getBookSettings();
    TextSpan getSelection();
    PageRenderer createPageRenderer(String uuid, int maxWidth, int maxHeight);
    String getPageLabel(int i);
    boolean isPageValid(int pageIndex) throws RendererException;
    void deactivate();
    void moveToPage(int pageIndex);

    @androidx.annotation.Keep
    public static class RendererException extends Exception {
        public static final long serialVersionUID = 3737161003952621216L;
        /**
         * Set by every constructor; it is public and non-final, so code holding the exception can
         * overwrite it.
         */
        public ErrorCode mErrorCode;

        public static enum ErrorCode {
            UNKNOWN,
            CONSTRUCTOR_ERROR,
            PARSE_CONTENT_ERROR,
            LOAD_PAGE_ERROR,
            TEMP_USER_SIZE_ERROR,
            TEMP_EXTRA_SIZE_ERROR,
            VERSION_ERROR,
            LOAD_TIMEOUT_ERROR,
            XMDF_COMICFLOW_ERROR,
        }

        /**
         * Without an explicit code the message is kept exactly as given and the code falls back to
         * UNKNOWN.
         */
        public RendererException(String detailMessage) {
            super(detailMessage);
            mErrorCode = ErrorCode.UNKNOWN;
        }

        public RendererException(ErrorCode errorCode, String detailMessage) {
            // The code name is prefixed to the message, e.g. LOAD_PAGE_ERROR with "bad page" gives
            // the message "LOAD_PAGE_ERROR: bad page".
            super(errorCode.name() + ": " + detailMessage);
            mErrorCode = errorCode;
        }

        /**
         * Same prefixing as the two-argument form, and the underlying failure is kept as the cause
         * so its stack trace stays reachable through getCause().
         */
        public RendererException(ErrorCode errorCode, String detailMessage, Throwable throwable) {
            super(errorCode.name() + ": " + detailMessage, throwable);
            mErrorCode = errorCode;
        }

        public ErrorCode getErrorCode() {
            return mErrorCode;
        }
    }

    /**
     * Handle for drawing a single page apart from the main renderer, obtained from
     * createPageRenderer; renderTo paints into a caller-owned bitmap through the given matrix.
     */
    public static interface PageRenderer {
        void dispose();

        void renderTo(Bitmap bitmap, Matrix matrix);

        int backgroundColor();

        Point pageSize();
    }

    /**
     * Snapshot of an annotation's range, colour and underline flag, taken in the constructor;
     * later changes to the source annotation are not seen here, while TextSpan rewrites the range
     * through the two setters.
     */
    public static class Highlight implements PageAnnotation {
        public int drawColor;
        public long endIndex;
        public long startIndex;
        public boolean underline;

        public Highlight(PageAnnotation annotation) {
            startIndex = annotation.getStartIndex();
            endIndex = annotation.getEndIndex();
            drawColor = annotation.getDrawColor();
            underline = annotation.isUnderLine();
        }

        @Override
        public int getDrawColor() {
            return drawColor;
        }

        @Override
        public long getEndIndex() {
            return endIndex;
        }

        @Override
        public long getStartIndex() {
            return startIndex;
        }

        @Override
        public boolean isUnderLine() {
            return underline;
        }

        public void setEndIndex(long endIndex) {
            this.endIndex = endIndex;
        }

        public void setStartIndex(long startIndex) {
            this.startIndex = startIndex;
        }

        /**
         * This copy carries no scale and no parts: getScale returns 0, getPart always returns null
         * and getPartCount returns 0, so callers iterating parts find none.
         */
        @Override
        public float getScale() {
            return 0;
        }

        @Override
        public PageAnnotation.AnnotationPart getPart(int index) {
            return null;
        }

        @Override
        public int getPartCount() {
            return 0;
        }
    }

    /**
     * Result of a link hit-test. The two collections and the point are created once and reused, so
     * clear() can return an instance to the empty state without reallocating them.
     */
    public static class PageLink {
        public int annotationId;
        public final Map<String, String> params;
        public final Point point;
        public final List<RectF> rects;
        public LinkType type;
        public String target;
        public long index;
        public boolean flag;

        public static enum LinkType {
            EMPTY,
            INDEX,
            URL,
            DIAL,
            MAILTO,
            ANNOTATION,
            AUDIO,
            IMAGE,
            ATTACHMENT,
            TABLE
        }

        /**
         * The fields are set and clear() then runs, leaving an EMPTY link with index and
         * annotationId at -1 and empty collections.
         */
        public PageLink() {
            type = LinkType.EMPTY;
            index = -1L;
            target = null;
            annotationId = -1;
            point = new Point();
            rects = new ArrayList<>();
            params = new HashMap<>();
            flag = false;
            clear();
        }

        /**
         * Appends; earlier rectangles stay until clear().
         */
        public void addRects(List<RectF> rects) {
            this.rects.addAll(rects);
        }

        /**
         * Replaces the previous contents rather than merging, and the entries are copied in, so
         * later changes to the passed map do not reach this link.
         */
        public void setParams(Map<String, String> params) {
            this.params.clear();
            this.params.putAll(params);
        }

        public void clear() {
            type = LinkType.EMPTY;
            index = -1L;
            target = null;
            point.set(0, 0);
            annotationId = -1;
            rects.clear();
            params.clear();
            flag = false;
        }

        public int getAnnotationId() {
            return annotationId;
        }

        public long getIndex() {
            return index;
        }

        /**
         * Returns the live point, as the collection getters do: callers that mutate it change this
         * link.
         */
        public Point getPoint() {
            return point;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public LinkType getType() {
            return type;
        }

        public String getTarget() {
            return target;
        }

        public List<RectF> getRects() {
            return rects;
        }

        /**
         * setAnnotationId, setIndex and setTarget each also set type, so the last of them called
         * decides what kind of link this is; the fields written by the others keep their earlier
         * values.
         */
        public void setAnnotationId(int annotationId) {
            type = LinkType.ANNOTATION;
            this.annotationId = annotationId;
        }

        public void setPoint(Point point) {
            // A null point is ignored and the stored coordinates remain; otherwise only the
            // coordinates are copied, not the reference.
            if (point != null) {
                this.point.set(point.x, point.y);
            }
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public void setIndex(long index) {
            type = LinkType.INDEX;
            this.index = index;
        }

        public void setTarget(String target, LinkType linkType) {
            type = linkType;
            this.target = target;
        }

        public boolean isFlagSet() {
            return flag;
        }

        /**
         * True until one of the type-setting setters runs, and again after clear().
         */
        public boolean isEmpty() {
            return type == LinkType.EMPTY;
        }
    }

    /**
     * Text selection or search result that may span several pages. Start and end are kept in the
     * order they were set, so start may lie after end; the min/max getters give the normalised
     * range.
     */
    public static class TextSpan {
        public Highlight highlight;
        public int highlightIndex;
        public final List<RectF> rects;
        public int startPage;
        public int endPage;
        public Point startPoint;
        public Point endPoint;
        public String text;
        public RectF bounds;
        public long startIndex;
        public long endIndex;

        /**
         * The rectangle list and both points are copied into new objects, while bounds and
         * highlight are shared with other. Both of other's points must be non-null, because new
         * Point(Point) reads their coordinates.
         */
        public TextSpan(TextSpan other) {
            highlight = null;
            highlightIndex = -1;
            rects = new ArrayList<>();
            text = other.text;
            bounds = other.bounds;
            rects.addAll(other.getRects());
            startPoint = new Point(other.startPoint);
            endPoint = new Point(other.endPoint);
            startIndex = other.startIndex;
            endIndex = other.endIndex;
            startPage = other.startPage;
            endPage = other.endPage;
            highlight = other.highlight;
            highlightIndex = other.highlightIndex;
        }

        public TextSpan() {
            highlight = null;
            highlightIndex = -1;
            rects = new ArrayList<>();
            reset();
        }

        public Highlight getHighlight() {
            return highlight;
        }

        public int getHighlightIndex() {
            return highlightIndex;
        }

        public long getEndIndex() {
            return endIndex;
        }

        public int getEndPage() {
            return endPage;
        }

        public RectF getBounds() {
            return bounds;
        }

        /**
         * E.g. start 120 and end 80 give max 120 and min 80, the same as start 80 and end 120.
         */
        public long getMaxIndex() {
            return Math.max(startIndex, endIndex);
        }

        public int getMaxPage() {
            return Math.max(startPage, endPage);
        }

        public long getMinIndex() {
            return Math.min(startIndex, endIndex);
        }

        public int getMinPage() {
            return Math.min(startPage, endPage);
        }

        public List<RectF> getRects() {
            return rects;
        }

        public long getStartIndex() {
            return startIndex;
        }

        public int getStartPage() {
            return startPage;
        }

        public Point getStartPoint() {
            return startPoint;
        }

        public String getText() {
            return text;
        }

        /**
         * Needs both a highlight object and a non-negative index; setHighlight(null, 3) leaves
         * this false.
         */
        public boolean hasHighlight() {
            return highlight != null && highlightIndex >= 0;
        }

        /**
         * True after reset() or resetIndexes(), which use -1 for an unset index.
         */
        public boolean isInvalidRange() {
            return startIndex < 0 || endIndex < 0;
        }

        public boolean hasNoStartPoint() {
            return startPoint == null;
        }

        /**
         * Returns the span to the unset state used by the no-argument constructor; the rects list
         * itself is kept and only emptied.
         */
        public void reset() {
            startPoint = null;
            endPoint = null;
            text = null;
            bounds = null;
            rects.clear();
            startIndex = -1L;
            endIndex = -1L;
            startPage = -1;
            endPage = -1;
            highlight = null;
            highlightIndex = -1;
        }

        public void resetIndexes() {
            startIndex = -1L;
            endIndex = -1L;
        }

        public void resetPoints() {
            startPoint = null;
            endPoint = null;
        }

        public void setBounds(RectF bounds) {
            this.bounds = bounds;
        }

        /**
         * When a highlight is attached, its range is rewritten in min/max order after each change,
         * e.g. start 120 then end 80 stores 80..120 on the highlight.
         */
        public void setEndIndex(long endIndex) {
            this.endIndex = endIndex;
            if (highlight != null) {
                highlight.setStartIndex(getMinIndex());
                highlight.setEndIndex(getMaxIndex());
            }
        }

        public void setEndPage(int endPage) {
            this.endPage = endPage;
        }

        public void setEndPoint(Point endPoint) {
            this.endPoint = endPoint;
        }

        /**
         * The annotation is copied into a new Highlight, so edits to the span's range never reach
         * the original annotation; the index is stored even when annotation is null.
         */
        public void setHighlight(PageAnnotation annotation, int index) {
            if (annotation != null) {
                highlight = new Highlight(annotation);
            } else {
                highlight = null;
            }
            highlightIndex = index;
        }

        public void addRects(List<RectF> rects) {
            this.rects.addAll(rects);
        }

        /**
         * Mirrors setEndIndex, so the attached highlight stays ordered.
         */
        public void setStartIndex(long startIndex) {
            this.startIndex = startIndex;
            if (highlight != null) {
                highlight.setStartIndex(getMinIndex());
                highlight.setEndIndex(getMaxIndex());
            }
        }

        public void setStartPage(int startPage) {
            this.startPage = startPage;
        }

        public void setStartPoint(Point startPoint) {
            this.startPoint = startPoint;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
