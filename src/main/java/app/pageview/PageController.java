/*
 * Mediates between UI callers and a book Renderer that is opened asynchronously on a shared
 * executor when the controller is built. Most operations first check isClosed. They then either
 * call the renderer directly, when one is already set, or queue a task object that reads and
 * writes this controller through its static accessors. Some queries block the caller on a
 * FutureTask. Rendering is gated by a single pending slot kept under lock. A renderer exception
 * marks the controller failed and posts an error to the main handler. release flags the controller
 * and queues disposal.
 */
package app.pageview;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.ebook.support.AppEnvironment;
import app.reader.page.annotation.PageAnnotation;
import app.ebook.layout.BookSettings;
import app.ebook.layout.PageLayout;
import app.ebook.kit.core.reader.log.ErrorLogger;
import app.renriro.render.TextLayout;
import app.render.cache.PageLayoutCache;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;
import jp.co.sydatra.ebook.core.common.config.HBFont;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.Renderer;

public class PageController {
    /**
     * Stays null until assigned through setRenderer; methods that find it null fall back to a
     * queued task or return null.
     */
    public Renderer renderer;
    public String bookId;

    /**
     * Null means no layout has been applied yet, which makes needsRelayout report true
     * unconditionally.
     */
    public HBBookForm bookForm = null;
    public final Rect visibleRect = new Rect();
    /**
     * True while the renderer has been activated by markRendered; resetRendererState clears it
     * after deactivating, so activate and deactivate always alternate.
     */
    public boolean pageInitialized = false;
    public int pageCount;

    /**
     * released and failed together define isClosed; once either is set, nearly every public
     * operation returns early.
     */
    public boolean released = false;
    public boolean failed = false;

    public PageRenderListener listener;

    public Handler handler;
    public ExecutorService executor;

    /**
     * When set, ensurePageLoaded and getPageCount read the renderer directly even on the main
     * thread; updateLayout clears it.
     */
    public boolean forceSync = false;

    public BookSettings currentPage;

    /**
     * Guards pendingCount, which tryIncrementPending keeps at no more than one outstanding draw,
     * refresh or bookmark request.
     */
    public final Object lock = new Object();
    public int pendingCount = 0;

    public List<? extends PageAnnotation> pageItems;

    /**
     * The book is opened on the executor, so the renderer may still be null when the constructor
     * returns.
     */
    public PageController(HBReader reader, PageRenderListener listener) {
        this.listener = listener;
        handler = AppEnvironment.getMainHandler();
        executor = AppEnvironment.getExecutor();
        executor.execute(new OpenBookTask(this, reader));
    }

    /**
     * The static accessors and setters below let the task classes in this package reach the
     * controller's fields; each setter returns the value it stored.
     */
    public static boolean isClosedOf(PageController controller) {
        return controller.isClosed();
    }

    public static Renderer getRenderer(PageController controller) {
        return controller.renderer;
    }

    public static ExecutorService getExecutor(PageController controller) {
        return controller.executor;
    }

    /**
     * Releases the pending slot taken by tryIncrementPending when a queued draw finishes.
     */
    public static void endRender(PageController controller) {
        controller.decrementPending();
    }

    public static boolean isPageInitialized(PageController controller) {
        return controller.pageInitialized;
    }

    public static String getBookId(PageController controller) {
        return controller.bookId;
    }

    public static void resetPending(PageController controller) {
        controller.resetPending();
    }

    public static boolean isFailed(PageController controller) {
        return controller.failed;
    }

    public static PageRenderListener getListener(PageController controller) {
        return controller.listener;
    }

    public static Handler getHandler(PageController controller) {
        return controller.handler;
    }

    public static BookSettings getCurrentPage(PageController controller) {
        return controller.currentPage;
    }

    public static Rect getVisibleRect(PageController controller) {
        return controller.visibleRect;
    }

    public static boolean setForceSync(PageController controller, boolean forceSync) {
        controller.forceSync = forceSync;
        return forceSync;
    }

    public static Renderer setRenderer(PageController controller, Renderer renderer) {
        controller.renderer = renderer;
        return renderer;
    }

    public static int renderPage(PageController controller, Rect canvasRect, long paragraphIndex, float scrollProgress,
            int timestamp, boolean portraitHint, boolean spreadHint, HBFont font, HBFont rubyFont, int renderFlags) {
        return controller.renderPage(canvasRect, paragraphIndex, scrollProgress, timestamp, portraitHint, spreadHint,
                font, rubyFont, renderFlags);
    }

    public static String setBookId(PageController controller, String bookId) {
        controller.bookId = bookId;
        return bookId;
    }

    public static boolean setFailed(PageController controller, boolean failed) {
        controller.failed = failed;
        return failed;
    }

    public static Handler setHandler(PageController controller, Handler handler) {
        controller.handler = handler;
        return handler;
    }

    public static BookSettings setBookSettings(PageController controller, BookSettings currentPage) {
        controller.currentPage = currentPage;
        return currentPage;
    }

    public static HBBookForm setBookForm(PageController controller, HBBookForm bookForm) {
        controller.bookForm = bookForm;
        return bookForm;
    }

    public static boolean setPageInitialized(PageController controller, boolean pageInitialized) {
        controller.pageInitialized = pageInitialized;
        return pageInitialized;
    }

    public static int setPageCount(PageController controller, int pageCount) {
        controller.pageCount = pageCount;
        return pageCount;
    }

    /**
     * Maps the screen size class to the span passed into TextLayout.create: class 3 gives 1, class
     * 4 gives 2, and every other class gives 0.
     */
    public final int getPageSpan() {
        switch(AppEnvironment.getScreenSizeClass()) {
            case 3:
                return 1;
            case 4:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Deactivates only an activated renderer, so renderPage always applies a new layout to an
     * inactive renderer before markRendered reactivates it.
     */
    public final void resetRendererState() {
        if (isClosed()) {
            return;
        }

        if (pageInitialized) {
            renderer.deactivate();
            pageInitialized = false;
        }
    }

    public void scheduleUpdate() {
        if (isClosed()) {
            return;
        }

        executor.execute(new LinkTask(this));
    }

    /**
     * Ensures the current page content is loaded.
     */
    public void ensurePageLoaded() {
        if (isClosed()) {
            return;
        }

        // The fast path applies only off the main thread or under forceSync, and only with a
        // renderer present; otherwise the load runs on the executor.
        if (forceSync || Looper.myLooper() != Looper.getMainLooper()) {
            Renderer current = renderer;
            if (current != null) {
                currentPage = current.getBookSettings();
                return;
            }
        }

        // The caller is blocked without a timeout until the task finishes; the future's return
        // value is not used here.
        FutureTask<BookSettings> task = new FutureTask<>(new LoadPageTask(this));
        executor.execute(task);
        try {
            task.get();
        } catch (InterruptedException e) {
            ErrorLogger.logError(e);
        } catch (ExecutionException e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * When closed, the pending count is zeroed so that no slot stays held by work that will not
     * run.
     */
    public void clearRender() {
        if (isClosed()) {
            resetPending();
            return;
        }

        executor.execute(new SearchCancelTask(this));
    }


    /**
     * Determines whether the provided book form requires a layout update.
     *
     * @param newForm the new book form
     * @param newRect the new visible rectangle
     * @return TRUE if layout changed.
     */
    public final boolean needsRelayout(HBBookForm newForm, Rect newRect) {
        // Layout changes are only looked for when the margin is nonzero, the encoding is PDF, or
        // the spread type differs between the old and new form. For example, with margin 0, a
        // non-PDF encoding and both forms spread, this returns false even if the visible rectangle
        // moved.
        boolean modified = false;
        if (bookForm == null) {
            return true;
        }

        if (currentPage.getMargin() != 0 ||
                "PDF".equals(currentPage.getEncoding()) ||
                hasSpreadLayoutType(bookForm) != hasSpreadLayoutType(newForm)) {
            modified |= !AppEnvironment.isSameBookForm(bookForm, newForm);
            modified |= !visibleRect.equals(newRect);
        }

        return modified;
    }

    /**
     * Returns true for the spread layout types.
     *
     * @param form the layout configuration
     * @return TRUE if the form uses a spread layout type
     */
    public static boolean hasSpreadLayoutType(HBBookForm form) {
        // Layout types 2, 3, 5, 9 and 11 count as spread; every other value, listed or not,
        // returns false.
        switch (form.getLayoutType()) {
            case 2:
            case 3:
            case 5:
            case 9:
            case 11:
                return true;

            case 0:
            case 1:
            case 4:
            case 6:
            case 7:
            case 8:
            case 10:
            default:
                return false;
        }
    }

    /**
     * Only types 0, 2, 4 and 5 return false; 1, 3 and any other value such as 9 return true.
     */
    public static boolean isPairedLayoutType(HBBookForm form) {
        switch (form.getLayoutType()) {
            case 0:
            case 2:
            case 4:
            case 5:
                return false;
            case 1:
            case 3:
            default:
                return true;
        }
    }

    public static boolean isSpreadLayout(HBBookForm form) {
        return hasSpreadLayoutType(form);
    }

    public static boolean isPairedLayout(HBBookForm form) {
        return isPairedLayoutType(form);
    }

    /**
     * Computes the render rectangle for the active layout.
     *
     * @param canvasRect the drawn canvas bounds
     * @param spreadLayout TRUE for spread layout mode
     * @return render bounds
     */
    public final Rect computeRenderRect(Rect canvasRect, boolean spreadLayout, boolean portraitHint) {
        // By default the width is the shorter canvas side and the height is the canvas height.
        float canvasWidth = canvasRect.width();
        float canvasHeight = canvasRect.height();
        float width = Math.min(canvasWidth, canvasHeight);
        float height = canvasHeight;

        // With a margin, the width is half the canvas in spread mode. Without the portrait hint, a
        // page of aspect sqrt(2) is then fitted. width / width is 1, so scale is min(1,
        // canvasHeight / (1.414 * width)). For example, a 2000x1000 spread gives width 1000 and
        // scale 0.7071, hence Rect 707x1000.
        if (currentPage.getMargin() != 0) {
            width = spreadLayout ? canvasWidth / 2.0F : canvasWidth;
            if (!portraitHint) {
                float ratio = (float) Math.sqrt(2.0);
                float scale = Math.min(width / width, canvasHeight / (ratio * width));
                height = (ratio * width) * scale;
                width *= scale;
            }
        } else {
            // Without a margin, the longer side becomes the height, so both 1080x1920 and
            // 1920x1080 yield a 1080-wide, 1920-high rect.
            height = Math.max(canvasWidth, canvasHeight);
        }

        return new Rect(0, 0, Math.round(width), Math.round(height));
    }

    /**
     * Requests page rendering for the active content layout.
     *
     * @param canvasRect the canvas bounds
     */
    public final int renderPage(Rect canvasRect, long paragraphIndex, float scrollProgress,
            int timestamp, boolean portraitHint, boolean spreadHint, HBFont font, HBFont rubyFont, int renderFlags) {
        if (isClosed()) {
            return 0;
        }
        try {
            // The renderer is deactivated before the new layout is applied, and reactivated by
            // markRendered after it succeeds.
            resetRendererState();
            // A negative paragraph index is clamped to the first paragraph.
            if (paragraphIndex < 0) {
                paragraphIndex = 0;
            }
            Rect renderRect = computeRenderRect(canvasRect, spreadHint, portraitHint);
            TextLayout layout = TextLayout.create(renderRect, paragraphIndex, scrollProgress, timestamp, spreadHint, font, rubyFont, getPageSpan(), renderFlags);
            int result = renderer.applyLayout(layout);
            // Closure is checked again after applyLayout so that a controller released or failed
            // in the meantime is not reactivated.
            if (isClosed()) {
                return 0;
            }
            markRendered();

            return result;
        } catch (Renderer.RendererException e) {
            ErrorLogger.logErrorWithMessage(e, e.getMessage());
            // Setting failed makes isClosed true, so later calls short-circuit; the listener hears
            // about the error on the main handler thread.
            failed = true;
            handler.post(new ErrorNotifier(this, e));
        }

        return 0;
    }


    public void gotoPage(int timestamp) {
        if (isClosed()) {
            return;
        }

        // The renderer is copied to a local so that the null check and the call see the same
        // instance.
        Renderer current = renderer;
        if (current != null) {
            current.moveToPage(timestamp);
        } else {
            executor.execute(new PageIndexTask(this, timestamp));
        }
    }

    public void prefetchPages() {
        if (isClosed()) {
            return;
        }

        executor.execute(new ResetTask(this));
    }

    // Parameters of a render request.
    public static class RenderRequest {
        public BitmapProvider provider;
        public int pageIndex;
        public RectF bounds;
    }

    // Provides render targets for page rendering.
    public interface BitmapProvider {

        Bitmap obtain(int width, int height);

        void recycle(Bitmap bitmap);
    }

    /**
     * Updates the layout and triggers rendering.
     *
     * @param bookForm the visible book form
     * @param visibleRect the visible canvas bounds
     */
    public boolean updateLayout(HBBookForm bookForm, long timestamp, RectF visibleRect) {
        if (isClosed()) {
            return false;
        }

        Rect rect = new Rect();
        // Rect.round rounds each edge of the float rectangle to the nearest integer before the
        // relayout check.
        visibleRect.round(rect);
        // The decision is made on the caller's thread from the current state, before the queued
        // LayoutTask runs, and is both returned and passed to that task.
        boolean relayout = needsRelayout(bookForm, rect);

        forceSync = false;

        executor.execute(new LayoutTask(this, relayout, timestamp, rect, bookForm));

        return relayout;
    }

    public void drawPage(int timestamp) {
        if (isClosed()) {
            return;
        }

        // A call made while another draw, refresh or bookmark request is pending is dropped, not
        // queued; the slot is freed through endRender, decrementPending or resetPending.
        if (!tryIncrementPending()) {
            return;
        }

        executor.execute(new PageDrawTask(this, timestamp));
    }

    public void refreshPage(int timestamp) {
        if (isClosed()) {
            return;
        }

        if (!tryIncrementPending()) {
            return;
        }

        executor.execute(new PageLayoutTask(this, timestamp));
    }

    public void setBookmark(String id, int index) {
        if (isClosed()) {
            return;
        }

        if (!tryIncrementPending()) {
            return;
        }

        executor.execute(new PageLoadTask(this, id, index));
    }

    /**
     * Tries to acquire a render slot; returns false when rendering cannot proceed.
     */
    public final boolean tryIncrementPending() {
        // Succeeds only when the count goes from 0 to 1; with one request outstanding, next
        // becomes 2 and the call returns false.
        synchronized (lock) {
            int next = pendingCount + 1;
            if (next > 1) {
                return false;
            }
            pendingCount = next;
            return true;
        }
    }

    public void setPageItems(List<? extends PageAnnotation> pageItems) {
        if (isClosed()) {
            return;
        }

        // The list is stored even when no renderer exists yet; in that case a task is queued
        // instead of setting the annotations directly.
        this.pageItems = pageItems;
        Renderer current = renderer;
        if (current == null) {
            executor.execute(new SearchStartTask(this, pageItems));
        } else {
            current.setAnnotations(pageItems);
        }
    }

    /**
     * Activates the renderer once after a layout.
     */
    public final void markRendered() {
        if (isClosed()) {
            return;
        }

        // activate(2) is called only on the first render after a deactivation.
        if (!pageInitialized) {
            renderer.activate(2);
            pageInitialized = true;
        }
    }

    public void onTap(final int pageIndex, final PointF point, boolean hideHighlight) {
        if (isClosed()) {
            return;
        }

        // Fire-and-forget: the selection work runs on the executor and nothing is returned to the
        // caller.
        executor.execute(new SelectionTask(this, point, pageIndex, hideHighlight));
    }

    public Renderer.PageLink hitTest(int pageIndex, PointF point, boolean hideHighlight) {
        if (isClosed()) {
            return null;
        }

        try {
            // The caller waits at most 1000 ms; on timeout, interruption or failure it gets null,
            // and the queued task is left to run.
            FutureTask<Renderer.PageLink> task = new FutureTask<>(new RenderPageTask(this, pageIndex, point, hideHighlight));
            executor.execute(task);
            return task.get(1000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            ErrorLogger.logError(e);
        } catch (ExecutionException e) {
            ErrorLogger.logError(e);
        } catch (TimeoutException e) {
            ErrorLogger.logError(e);
        }

        return null;
    }

    /**
     * Releases the pending render slot.
     */
    public final void decrementPending() {
        synchronized (lock) {
            --pendingCount;
        }
    }

    public final void resetPending() {
        synchronized (lock) {
            pendingCount = 0;
        }
    }

    public List<? extends PageAnnotation> getPageItems() {
        return pageItems;
    }

    /**
     * Returns the cached settings if present; otherwise loads them synchronously, and the result
     * may still be null if loading did not set them.
     */
    public BookSettings getPageContent() {
        BookSettings page = currentPage;
        if (page != null) {
            return page;
        }

        ensurePageLoaded();
        return currentPage;
    }

    /**
     * Unlike most methods, this does not check isClosed; it returns null only when no renderer has
     * been set.
     */
    public String getPageLabel(int pageIndex) {
        Renderer current = renderer;
        if (current == null) {
            return null;
        }

        return current.getPageLabel(pageIndex);
    }

    /**
     * Returns the total page count for the current render form.
     *
     * @return pageCount
     */
    public int getPageCount() {
        if (isClosed()) {
            return 0;
        }
        // Same two-path scheme as ensurePageLoaded: a direct read off the main thread or under
        // forceSync, otherwise a blocking executor task. Errors and closure both yield 0.
        if (forceSync || Looper.myLooper() != Looper.getMainLooper()) {
            Renderer current = renderer;
            if (current != null) {
                return current.getPageCount();
            }
        }

        FutureTask<Integer> task = new FutureTask<>(new PageCountTask(this));
        executor.execute(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            ErrorLogger.logError(e);
        } catch (ExecutionException e) {
            ErrorLogger.logError(e);
        }

        return 0;
    }

    /**
     * Returns the page index for the provided offset.
     *
     * @return page index
     */
    public int getPageIndexAt(long timestamp) {
        if (isClosed()) {
            return 0;
        }

        try {
            // Always goes through the executor and blocks with no timeout; a failure returns 0,
            // the same value as the first page.
            FutureTask<Integer> task = new FutureTask<>(new PageAtOffsetTask(this, timestamp));
            executor.execute(task);
            return task.get();
        } catch (InterruptedException e) {
            ErrorLogger.logError(e);
        } catch (ExecutionException e) {
            ErrorLogger.logError(e);
        }

        return 0;
    }

    public void release() {
        // released is set before anything else so that concurrent calls start returning early; the
        // renderer reference itself is left for the queued DisposeTask.
        released = true;

        listener = null;
        currentPage = null;
        bookForm = null;
        pageItems = null;

        executor.execute(new DisposeTask(this));
    }

    /**
     * Returns true when the controller is closed or failed.
     */
    public final boolean isClosed() {
        return released || failed;
    }

    /**
     * Creates a thumbnail for the given page.
     *
     * @return thumbnail
     */
    public HBPageThumbnail getPageThumbnail(int timestamp) {
        if (isClosed()) {
            return null;
        }

        // Only wraps the controller and page; no rendering happens here.
        return new PageThumbnail(this, timestamp);
    }

    public HBPageThumbnail getPageThumbnail(int pageIndex, int width, int height) {
        // Tests the two flags directly, which is equivalent to !isClosed().
        if (!released && !failed) {
            return new ScaledPageThumbnail(this, width, height, pageIndex);
        }

        return null;
    }

    public PageLayout getPageLayout(int pageOffset) {
        Renderer current = renderer;
        if (isClosed() || current == null) {
            return null;
        }

        // A RendererException here is only logged; unlike renderPage, it does not mark the
        // controller as failed.
        try {
            return current.getPageLayout(pageOffset);
        } catch (Renderer.RendererException e) {
            ErrorLogger.logError(e);
        }

        return null;
    }

    public CancelableTask<RenderRequest> drawPage(BitmapProvider provider, RectF area, int scale, DrawCallback callback) {
        if (isClosed()) {
            return null;
        }

        // area becomes the request bounds and the third argument is stored in pageIndex; the
        // returned task lets the caller cancel the request before it starts.
        RenderRequest request = new RenderRequest();
        request.provider = provider;
        request.bounds = area;
        request.pageIndex = scale;
        PageRenderTask task = new PageRenderTask(this, request, callback);
        executor.execute(task);
        return task;
    }


    /**
     * run moves the task from New to Running and renders, then to Complete. If the task was
     * cancelled before starting, onCanceled runs instead. finish runs in both cases. A cancel
     * during render does not stop it, and the final transition then fails, leaving the state
     * Canceled.
     */
    abstract static class AbstractRenderTask<Parameter>
            implements CancelableTask<Parameter>, Runnable {
        /**
         * Lifecycle state for the render task.
         *
         * New -> Running -> Complete; cancel() switches to Canceled from any state.
         */
        private enum State {
            New, Running, Complete, Canceled
        }

        public Parameter parameter;

        /**
         * Read and written only under the task's own monitor, in cancel and transitionState.
         */
        public State state = State.New;

        public AbstractRenderTask(Parameter parameter) {
            this.parameter = parameter;
        }

        @Override
        public Parameter getParameter() {
            return parameter;
        }

        @Override
        public void cancel() {
            synchronized (this) {
                state = State.Canceled;
            }
        }

        @Override
        public void run() {
            if (transitionState(AbstractRenderTask.State.New, AbstractRenderTask.State.Running)) {
                render(parameter);

                transitionState(AbstractRenderTask.State.Running, AbstractRenderTask.State.Complete);
            } else {
                onCanceled(parameter);
            }

            finish(parameter);
        }

        /**
         * Atomic compare-and-set on the task monitor; it returns false and leaves the state
         * unchanged when the current state is not from.
         */
        public final boolean transitionState(AbstractRenderTask.State from, AbstractRenderTask.State to) {
            synchronized (this) {
                if (state != from) {
                    return false;
                }

                state = to;
            }

            return true;
        }

        /**
         * No-op hook that always runs last, after either render or onCanceled.
         */
        public void finish(Parameter parameter) {
        }

        public abstract void render(Parameter parameter);

        public abstract void onCanceled(Parameter parameter);
    }

    /**
     * Allocates a PageRenderer.
     *
     * @return renderer or null when closed or not yet opened
     */
    public Renderer.PageRenderer newPageRenderer(String viewHint, int scrollUnit, int top) {
        // Returns null until a renderer has been set; it does not wait for the book to open.
        if (isClosed()) {
            return null;
        }
        Renderer current = renderer;
        if (current != null) {
            return current.createPageRenderer(viewHint, scrollUnit, top);
        }

        return null;
    }

    public interface CancelableTask<Parameter> {
        Parameter getParameter();

        void cancel();
    }

    /**
     * Checks only isClosed and then calls the renderer directly, so it assumes a renderer has
     * already been set.
     */
    public PageLayoutCache.Page getPageText(int index) {
        if (isClosed()) {
            return null;
        }

        return renderer.getPageText(index);
    }

    /**
     * Held in listener, which release sets to null.
     */
    public interface PageRenderListener {
        void onPageChanged(int index);
        void onOffsetChanged(long value);

        void onPageFinished(int index, boolean loaded);

        void onStart();

        void onStop();

        void onError(Renderer.RendererException error);

        void onSpanFound(Renderer.TextSpan span, boolean b);
    }


    public interface DrawCallback {
        /**
         * The outcome reported to onRendered together with the bitmap.
         */
        public static enum Result {
            Rendered, NotReady, Failed, Canceled
        }

        void onRendered(CancelableTask<RenderRequest> task, Result result, Bitmap bitmap);
    }

    /**
     * Delegates straight to the renderer without a null or closed check.
     */
    public HBReader getReader() {
        return renderer.getReader();
    }

}
