/*
 * Implements a page viewer's layout over a list of spread layers: it turns touch gestures into
 * zoom, pan, viewport stepping and ink strokes, and reports each change to a LayoutListener. Zoom
 * paths such as zoomTo, zoomToDefault and zoomToRegion share one matrix, the ZoomState scale, the
 * pan scroller and the pivot. focusPage recomputes the pan bounds and pivot that the callers then
 * clamp against. While selectedIndex is set, tap, pinch and pan gestures are refused and drag or
 * long-press input draws strokes on the selected page. Ready callbacks are run by a small stage
 * queue whose worker tasks block until a load stage is reached, then rebuild the model on the UI
 * thread.
 */
package app.layout.pager;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.graphics.RectF;

import app.ebook.support.AppEnvironment;
import gesture.recognizer.FlingRecognizer;
import gesture.recognizer.GestureRecognizer;
import gesture.recognizer.LongPressRecognizer;
import gesture.recognizer.PanGestureRecognizer;
import gesture.recognizer.PanRecognizer;
import gesture.recognizer.PinchRecognizer;
import gesture.recognizer.TapGestureRecognizer;
import app.ebook.layout.PageLayout.PageSlot;
import app.ebook.layout.PageLayout.SpreadMode;
import app.reader.page.annotation.PageAnnotation;
import app.ebook.support.log.ExecutorAsyncTask;
import app.ebook.support.log.Logger;
import app.view.layout.PageCursor;
import app.core.reader.view.layout.PageLayout;
import app.view.layout.SpreadLayout;
import app.scroll.kinetic.KineticScroller;
import app.scroll.kinetic.ZoomState;
import app.reader.spread.HighlightLayer;
import app.reader.spread.InkLayer;
import app.reader.spread.PageView;
import app.reader.spread.PositionedLayer;
import app.reader.spread.SpreadLayer;
import app.animation.Choreographer;
import app.drawing.layer.Layer;
import app.gl.math.MutableQuaternion;
import app.gl.math.Point2;
import app.gl.math.Rect2;
import app.gl.math.Size;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import jp.co.sydatra.ebook.core.renderer.Renderer;

/**
 * Subclasses supply onModelChanged, which is called after the model is set and after each finished
 * load task.
 */
public abstract class PagerViewer implements app.layout.pager.PageLayout, ZoomState.ScaleListener {

    /**
     * Holds the shared load stage and the set of pending tasks. A task is added to the set before
     * it starts and removes itself when it ends. cancelAll drops every task and moves the stage to
     * CANCELED, its final value.
     */
    private class LoadQueue {
        public final StateHolder state;
        public final Set<LoadTask> tasks;

        /**
         * A background task that waits for one stage and then, on the UI thread, rebuilds the
         * pages, runs its callback and may advance the stage.
         */
        private class LoadTask extends ExecutorAsyncTask<LoadStage, Void, LoadStage> {
            public final app.layout.pager.PageLayout.ReadyCallback callback;

            public LoadTask(app.layout.pager.PageLayout.ReadyCallback callback) {
                this.callback = callback;
            }

            @Override
            public LoadStage doInBackground(LoadStage... stages) {
                // Runs on the worker thread and blocks until the stage reaches stages[0] or a later
                // one. An interrupt also ends the wait. The second element is the stage to
                // set on the UI thread, so callers must always pass two stages.
                LoadQueue.this.state.awaitStage(stages[0]);
                synchronized (LoadQueue.this.state) {
                    return stages[1];
                }
            }

            @Override
            public void onPostExecute(LoadStage stage) {
                // A cancelled task skips the rebuild, the callback and the stage change, but still
                // leaves the task set below.
                if (!isCancelled()) {
                    PageLayout model = PagerViewer.this.pageModel;
                    if (model != null) {
                        model.rebuildPages();
                        PagerViewer.this.onModelChanged();
                    }
                    if (this.callback != null) {
                        this.callback.onReady();
                    }
                    // The stage is advanced only after the callback has run, so tasks waiting for
                    // this stage wake after the callback has finished. A task that finishes after a
                    // later stage was set leaves it, so the queue never moves back.
                    if (stage.compareTo(LoadQueue.this.state.stage) > 0) {
                        LoadQueue.this.state.setStage(stage);
                    }
                }
                // Removal happens on every path, so the set only holds tasks that have not
                // finished.
                LoadQueue.this.tasks.remove(this);
            }
        }

        /**
         * Monitor for the current stage: setStage and awaitStage synchronize on this object, so a
         * stage change wakes every blocked worker.
         */
        private class StateHolder {
            public LoadStage stage;

            public StateHolder() {
                this.stage = LoadStage.UNLOADED;
            }

            public synchronized void setStage(LoadStage stage) {
                this.stage = stage;
                notifyAll();
            }

            public synchronized void awaitStage(LoadStage stage) {
                // The loop re-checks after every wake-up, because notifyAll wakes waiters of every
                // stage. A stage reached or passed ends the wait; CANCELED, the last, releases all
                // of them at once.
                while (this.stage.compareTo(stage) < 0) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }

            // true when no task has to be queued for a transition starting at the given stage
            public synchronized boolean canEnter(LoadStage target) {
                // Trace for the two callers: addRedrawCallback (PREPARED) queues while the stage
                // is UNLOADED or PREPARED, and removeCallback (UNLOADED) queues only while the
                // stage is UNLOADED. Once the stage is FINISHED or CANCELED, neither queues, and
                // their callback is not run at all.
                boolean passed;
                switch (this.stage) {
                    case UNLOADED:
                        passed = false;
                        break;
                    case PREPARED:
                        passed = target == LoadStage.UNLOADED;
                        break;
                    case FINISHED:
                        if (target != LoadStage.FINISHED) {
                            passed = true;
                        } else {
                            passed = false;
                        }
                        break;
                    case CANCELED:
                        passed = true;
                    default:
                        return true;
                }
                return passed;
            }
        }

        /**
         * The stage starts at UNLOADED, so the first transition requests always queue a task.
         */
        public LoadQueue() {
            this.state = new StateHolder();
            this.tasks = new HashSet<>();
        }

        @Override
        public void finalize() throws Throwable {
            cancelAll();
            super.finalize();
        }

        public void track(app.layout.pager.PageLayout.ReadyCallback callback) {
            LoadTask task = new LoadTask(callback);
            this.tasks.add(task);
            // The current stage is passed as both the awaited and the resulting stage. The task
            // waits for nothing new and leaves the stage as it is once its callback has run.
            task.executeTask(new LoadStage[]{this.state.stage, this.state.stage});
        }

        /**
         * Queues a task that waits for before and then sets after, but only when canEnter reports
         * the transition has not been passed yet. For example, with the stage at UNLOADED,
         * removeCallback's task waits for UNLOADED, which is already reached, and then moves the
         * stage to PREPARED.
         */
        public void trackTransition(app.layout.pager.PageLayout.ReadyCallback callback, LoadStage before, LoadStage after) {
            if (!this.state.canEnter(before)) {
                LoadTask task = new LoadTask(callback);
                this.tasks.add(task);
                task.executeTask(new LoadStage[]{before, after});
            }
        }

        /**
         * Tasks are cancelled without interrupting, so a worker blocked in awaitStage is released
         * by the CANCELED stage set at the end, which is at least every stage it could wait for.
         */
        public void cancelAll() {
            for (LoadTask task : this.tasks) {
                if (!task.isCancelled()) {
                    task.cancel(false);
                }
            }
            this.tasks.clear();
            this.state.setStage(LoadStage.CANCELED);
        }
    }

    /**
     * The declaration order matters: awaitStage and onPostExecute compare stages with compareTo,
     * so later constants count as further along.
     */
    private enum LoadStage {
        UNLOADED,
        PREPARED,
        FINISHED,
        CANCELED
    }

    @SuppressLint({"ParcelCreator"})
    protected static class PageRegion extends PointF {
        public int[] indices;
        public int tag;

        public PageRegion(float x, float y) {
            super(x, y);
        }

        public static PageRegion findByTag(ArrayList<PageRegion> regions, int tag) {
            Iterator<PageRegion> it = regions.iterator();
            while (it.hasNext()) {
                PageRegion region = it.next();
                if (region.tag == tag) {
                    return region;
                }
            }
            return null;
        }

        // Each region's indices array must be non-null, because it is iterated without a check.
        // For example, with regions whose indices are {0,1} and {2,3}, index 2 returns the second
        // region.
        public static PageRegion findByIndex(ArrayList<PageRegion> regions, int index) {
            Iterator<PageRegion> it = regions.iterator();
            while (it.hasNext()) {
                PageRegion region = it.next();
                for (int tag : region.indices) {
                    if (tag == index) {
                        return region;
                    }
                }
            }
            return null;
        }
    }

    /**
     * These static limits are overwritten by every constructor call with density-scaled values, so
     * all instances share the last values set.
     */
    public static float FLING_LIMIT = 1000.0f;
    public static float FLING_SLOP = 200.0f;
    public static float MAX_ZOOM_LEVEL = 3000.0f;
    public static float PAGE_EDGE_MARGIN = 250.0f;

    /**
     * Initial value is 3000/6 = 500. The constructor resets it to a tenth of the density-scaled
     * maximum, e.g. 1600.05 at density 2.
     */
    public static float ZOOM_STEP = MAX_ZOOM_LEVEL / 6.0f;
    /**
     * Created during field initialization, which runs before the constructor body assigns the
     * other fields, so the handler receives this viewer before those fields are set.
     */
    public final PositionedLayer canvasHost = new BitmapFilterHandler(this);
    public PageLayout pageModel;
    public final LinkedList<SpreadLayer> pageList;
    public final KineticScroller momentumScroller;
    public final KineticScroller panScroller;
    /**
     * Page-space origin of the focused page: zoomTo, zoomToDefault and focusPage subtract it from
     * the canvas origin to get the pan scroller offset and add it back when positioning.
     */
    public final float[] pivot;
    /**
     * Stays -1 until focusPage finds a page for an index.
     */
    public int currentPageIndex;
    public final ZoomState zoomState;
    public boolean touchActive;
    public boolean scrolling;
    public boolean selecting;
    public boolean pendingMotion;
    public boolean zoomed;
    public long lastTapTime;
    /**
     * Page index of the page in annotation selection mode, or -1 when nothing is selected; gesture
     * handlers branch on its sign.
     */
    public int selectedIndex;
    public final RectF visibleRect;
    public final MutableQuaternion matrix;
    public final PageCursor viewportNav;
    public final HighlightLayer viewportCache;
    public int shadowMode;
    public boolean nombreMode;
    public LoadQueue loadQueue;
    public app.layout.pager.PageLayout.LayoutListener listener;

    public abstract void onModelChanged();

    public PagerViewer(app.layout.pager.PageLayout.LayoutListener layoutListener) {
        this.pageList = new LinkedList<>();
        this.momentumScroller = new KineticScroller();
        this.panScroller = new KineticScroller();
        this.pivot = new float[]{0.0f, 0.0f};
        this.currentPageIndex = -1;
        this.zoomState = new ZoomState();
        this.touchActive = false;
        this.scrolling = false;
        this.selecting = false;
        this.pendingMotion = false;
        this.zoomed = false;
        this.lastTapTime = 0;
        this.selectedIndex = -1;
        this.visibleRect = new RectF();
        this.matrix = new MutableQuaternion();
        this.viewportNav = new PageCursor();
        this.viewportCache = new HighlightLayer();
        this.shadowMode = 2;
        this.nombreMode = true;
        this.loadQueue = new LoadQueue();
        setLayoutListener(layoutListener);
        this.canvasHost.setAnchorPoint(new Point2(0.0f, 0.0f));
        this.matrix.setIdentity();
        // Each value is scaled by display density plus 0.5. With density 2, MAX_ZOOM_LEVEL becomes
        // 16000.5, FLING_SLOP 100.5, FLING_LIMIT 2000.5 and PAGE_EDGE_MARGIN 500.5.
        float dp = AppEnvironment.getDensity();
        MAX_ZOOM_LEVEL = 8000.0f * dp + 0.5f;
        ZOOM_STEP = MAX_ZOOM_LEVEL / 10.0f;
        FLING_SLOP = 50.0f * dp + 0.5f;
        FLING_LIMIT = 1000.0f * dp + 0.5f;
        PAGE_EDGE_MARGIN = dp * 250.0f + 0.5f;
        this.momentumScroller.setListener(new AlignPageListener(this));
        this.panScroller.setListener(new ScrollPageListener(this));
        // The viewer is the ZoomState's scale listener, so scale changes reported by ZoomState
        // come back through onScaleChanged.
        this.zoomState.setScaleListener(this);
    }

    @Override
    public app.layout.pager.PageLayout.LayoutListener getListener() {
        return this.listener;
    }

    public void setLayoutListener(app.layout.pager.PageLayout.LayoutListener layoutListener) {
        this.listener = layoutListener;
    }

    @Override
    public void release() {
        // After this, the stage stays CANCELED, because onPostExecute only ever moves it forward
        // and CANCELED is last.
        this.loadQueue.cancelAll();
    }

    @Override
    public void addCallback(app.layout.pager.PageLayout.ReadyCallback callback) {
        // The task waits for the stage already held, so its callback runs after one background
        // round trip, following a model rebuild.
        this.loadQueue.track(callback);
    }

    @Override
    public void addRedrawCallback(app.layout.pager.PageLayout.ReadyCallback callback) {
        // Runs the callback on the way from PREPARED to FINISHED; see canEnter for when no task is
        // queued.
        this.loadQueue.trackTransition(callback, LoadStage.PREPARED, LoadStage.FINISHED);
    }

    @Override
    public void removeCallback(app.layout.pager.PageLayout.ReadyCallback callback) {
        // Runs the callback on the way from UNLOADED to PREPARED.
        this.loadQueue.trackTransition(callback, LoadStage.UNLOADED, LoadStage.PREPARED);
    }

    @Override
    public void setPageModel(PageLayout pageListener) {
        // The same model is handed to the viewport navigator and the cache before subclasses react
        // in onModelChanged.
        this.pageModel = pageListener;
        this.viewportNav.setModel(this.pageModel);
        this.viewportCache.setSource(this.pageModel);
        onModelChanged();
    }

    public PageLayout getPageModel() {
        return this.pageModel;
    }

    /**
     * Returns null when no model is set or the model has no spread at the current index; otherwise
     * the spread's own page indices.
     */
    @Override
    public int[] getPageIndexes() {
        PageLayout model = this.pageModel;
        if (model == null) {
            return null;
        }
        SpreadLayout page = model.getPage(getCurrentPageIndex());
        if (page == null) {
            return null;
        }
        return page.pageIndices();
    }

    @Override
    public void redrawPages() {
        for (SpreadLayer spread : this.pageList) {
            spread.redraw();
        }
    }

    @Override
    public PositionedLayer getLayoutState() {
        return this.canvasHost;
    }

    /**
     * Compares the squared speed with 0.01, so a scroller counts as moving only above a speed of
     * 0.1. For example, a velocity of (0.05, 0.05) gives 0.005 and is treated as still.
     */
    @Override
    public boolean isAnimating() {
        Point2 vel = this.panScroller.getVelocity();
        if (((vel.getX() * vel.getX()) + (vel.getY() * vel.getY())) - 0.01f > 0.0f) {
            return true;
        }
        vel = this.momentumScroller.getVelocity();
        if (((vel.getX() * vel.getX()) + (vel.getY() * vel.getY())) - 0.01f > 0.0f) {
            return true;
        }
        return false;
    }

    public boolean isZoomed() {
        return getScale() > 1.0f;
    }

    @Override
    public void setBounceAndMomentumEnabled(boolean enabled) {
        this.momentumScroller.setClampEnabled(enabled);
        this.momentumScroller.setAdvancing(enabled);
        this.panScroller.setClampEnabled(enabled);
        this.panScroller.setAdvancing(enabled);
    }

    @Override
    public void setFilterType(int mode) {
        for (SpreadLayer spread : this.pageList) {
            spread.setColorMode(mode);
        }
    }

    /**
     * Keeps the current maximum. When the new minimum exceeds the current scale, the view is reset
     * through zoomToDefault to scale 1.
     */
    @Override
    public void setMinZoomScale(float min) {
        this.zoomState.setScaleLimits(min, this.zoomState.getMaxScale());
        if (min > getScale()) {
            zoomToDefault();
        }
    }

    /**
     * Pushes the flag to the current spreads only when it changes.
     */
    @Override
    public void setNombreEnabled(boolean enabled) {
        if (this.nombreMode != enabled) {
            this.nombreMode = enabled;
            for (SpreadLayer spread : this.pageList) {
                spread.setSelectable(enabled);
            }
        }
    }

    @Override
    public void setShadowMode(int mode) {
        if (this.shadowMode != mode) {
            this.shadowMode = mode;
            for (SpreadLayer spread : this.pageList) {
                spread.setHighlightMode(mode);
            }
        }
    }

    @Override
    public boolean navigatePageIndex(int pageIndex) {
        Logger.debug("navigatePageIndex: " + pageIndex);
        if (hasSelection()) {
            clearSelection();
        }
        return false;
    }

    @Override
    public boolean moveToPrevious(boolean animated) {
        if (hasSelection()) {
            clearSelection();
        }
        return false;
    }

    @Override
    public boolean moveToNext(boolean animated) {
        if (hasSelection()) {
            clearSelection();
        }
        return false;
    }

    @Override
    public void startViewport() {
        if (hasSelection()) {
            clearSelection();
        }
        // Starts viewport navigation on the page under the view centre; centerPageIndex yields -1
        // when no model is set.
        PageSlot region = this.viewportNav.selectPage(centerPageIndex());
        if (region != null) {
            zoomToRegion(region);
        }
    }

    @Override
    public void startViewport(int pageIndex, int regionIndex) {
        if (hasSelection()) {
            clearSelection();
        }
        PageSlot region = this.viewportNav.selectSegment(pageIndex, regionIndex);
        if (region != null) {
            zoomToRegion(region);
        }
    }

    @Override
    public void setFocusPoint(PointF point) {
        int pageIndex = hitTest(point);
        if (pageIndex >= 0) {
            SpreadLayout.PageSlot slot = this.pageModel.findPageEntry(pageIndex);
            // A segment without slots that continues the previous spread sends the lookup one page
            // back, to the page that holds the slots.
            if (slot.getSegment().getSlots() == null && slot.getSegment().getSpreadMode() == SpreadMode.SPREAD_FROM_PREV) {
                pageIndex--;
                slot = this.pageModel.findPageEntry(pageIndex);
            }
            if (slot.getSegment().getSlots() != null) {
                RectF slotRect = slot.getBounds();
                PointF pagePoint = convertPagePoint(pageIndex, point);
                RectF viewportRect = new RectF();
                PageSlot[] viewports = slot.getSegment().getSlots();
                int viewportIndex = 0;
                for (PageSlot viewport : viewports) {
                    // viewport rects are relative to the page slot
                    viewportRect.set(viewport.getPageRect());
                    // Example: a slot 600 wide and 800 high with a page rect of (0.5, 0, 1, 0.5)
                    // becomes (300, 0, 600, 400), so a page point of (450, 100) selects this
                    // viewport.
                    viewportRect.left *= slotRect.width();
                    viewportRect.right *= slotRect.width();
                    viewportRect.top *= slotRect.height();
                    viewportRect.bottom *= slotRect.height();
                    if (viewportRect.contains(pagePoint.x, pagePoint.y)) {
                        startViewport(pageIndex, viewportIndex);
                        return;
                    }
                    viewportIndex++;
                }
            }
        }
        startViewport();
    }

    @Override
    public void nextViewport() {
        if (hasSelection()) {
            clearSelection();
        }
        PageSlot region = this.viewportNav.currentSegment();
        if (region != null) {
            long delay = region.getMaxWidth();
            region = this.viewportNav.nextSegment();
            if (region != null) {
                Choreographer.createScope().setFrameDelay(delay);
                zoomToRegion(region);
                Choreographer.flush();
                return;
            }
            zoomToDefault();
        }
    }

    @Override
    public void prevViewport() {
        if (hasSelection()) {
            clearSelection();
        }
        PageSlot region = this.viewportNav.currentSegment();
        if (region != null) {
            long delay = region.getMaxHeight();
            region = this.viewportNav.previousSegment();
            if (region != null) {
                Choreographer.createScope().setFrameDelay(delay);
                zoomToRegion(region);
                Choreographer.flush();
                return;
            }
            zoomToDefault();
        }
    }

    @Override
    public void clearSelections() {
        for (SpreadLayer spread : this.pageList) {
            PageView[] textLayers = spread.getTextLayers();
            for (PageView textLayer : textLayers) {
                textLayer.getBorderLayer().clearSelection();
            }
        }
    }

    /**
     * Unlike isAnimating, any non-zero velocity component counts here, so (0.05, 0.05) is pending
     * motion though not animating.
     */
    public boolean hasPendingMotion() {
        Point2 vel = this.panScroller.getVelocity();
        if (vel.getX() == 0.0f && vel.getY() == 0.0f) {
            vel = this.momentumScroller.getVelocity();
            if (vel.getX() == 0.0f && vel.getY() == 0.0f) {
                return false;
            }
        }
        return true;
    }

    public boolean hasSelection() {
        return this.selectedIndex >= 0;
    }

    @Override
    public int getViewportIndex() {
        if (this.viewportNav.isActive()) {
            return this.viewportNav.getSegmentIndex();
        }
        return -1;
    }

    @Override
    public boolean addAnnotation(int pageId, PageAnnotation hl) {
        // When no layer holds the page, selectedIndex is left unchanged and false is returned.
        PageView page = getPageItem(pageId);
        if (page != null) {
            this.selectedIndex = pageId;
            page.getBorderLayer().setCurrentHighlight(hl);
            for (SpreadLayer spread : this.pageList) {
                for (PageView cur : spread.getTextLayers()) {
                    if (page == cur) {
                        cur.getBorderLayer().setMode(1);
                    } else {
                        cur.getBorderLayer().setMode(2);
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAnnotation(PageAnnotation hl) {
        PageView page = getPageItem(this.selectedIndex);
        if (page != null) {
            page.getBorderLayer().setCurrentHighlight(hl);
            return true;
        }
        return false;
    }

    @Override
    public PageAnnotation clearSelection() {
        PageView page = getPageItem(this.selectedIndex);
        this.selectedIndex = -1;
        for (SpreadLayer spread : this.pageList) {
            PageView[] textLayers = spread.getTextLayers();
            for (PageView textLayer : textLayers) {
                textLayer.getBorderLayer().setMode(0);
            }
        }
        return page == null ? null : page.getBorderLayer().getCurrentHighlight();
    }

    @Override
    public void setAnnotations(List<? extends PageAnnotation> hits) {
        for (SpreadLayer spread : this.pageList) {
            PageView[] textLayers = spread.getTextLayers();
            for (PageView textLayer : textLayers) {
                textLayer.getBorderLayer().setHighlights(hits);
            }
        }
    }

    @Override
    public Renderer.PageLink renderPage(int pageIndex, PointF point, boolean button) {
        clearSelections();
        PageView page = getPageItem(pageIndex);
        if (page != null) {
            Renderer.PageLink link = page.getBorderLayer().hitTest(point, button);
            if (link != null) {
                return link;
            }
        }
        return null;
    }

    @Override
    public int hitTest(PointF p) {
        for (SpreadLayer spread : this.pageList) {
            int res = spread.findHitCharIndex(p);
            if (res >= 0) {
                return res;
            }
        }
        return -1;
    }

    /**
     * Returns the layer from the first spread that holds the page index, or null when none does.
     */
    public final PageView getPageItem(int pageIndex) {
        for (SpreadLayer spread : this.pageList) {
            PageView textLayer = spread.findLayerAt(pageIndex);
            if (textLayer != null) {
                return textLayer;
            }
        }
        return null;
    }

    @Override
    public float getScale() {
        return this.zoomState.getScale();
    }

    @Override
    public PointF convertPagePoint(int pageIndex, PointF p) {
        Layer layer = getPageItem(pageIndex);
        if (layer != null) {
            Point2 pv = layer.convertPointFromLayer(new Point2(p.x, p.y), this.canvasHost.findRoot());
            p = new PointF(pv.getX(), pv.getY());
        }
        return p;
    }

    @Override
    public PointF getPageOffset(int pageIndex, PointF p) {
        PageView layer = getPageItem(pageIndex);
        if (layer != null) {
            return layer.mapToView(p.x, p.y);
        }
        return p;
    }

    @Override
    public PointF getPageRect(int pageIndex, PointF p) {
        PageView layer = getPageItem(pageIndex);
        if (layer != null) {
            return layer.mapToPage(p.x, p.y);
        }
        return p;
    }

    /**
     * Walks the list from its last spread to its first, converting the view centre (e.g. (540,
     * 960) for a 1080x1920 root) into each spread's space. The last spread whose bounds contain
     * it, edges included, is returned.
     */
    public SpreadLayer findPageAt() {
        this.pageList.listIterator(this.pageList.size());
        ListIterator<SpreadLayer> iterator = this.pageList.listIterator(this.pageList.size());
        while (iterator.hasPrevious()) {
            SpreadLayer item = iterator.previous();
            if (item.getSpread() != null) {
                Size bounds = this.canvasHost.findRoot().getBounds2().getSize();
                Point2 center = item.convertPointFromLayer(new Point2(bounds.getWidth() / 2.0f, bounds.getHeight() / 2.0f), item.findRoot());
                float x = center.getX();
                float y = center.getY();
                Rect2 rect = item.getBounds2();
                if (x >= 0.0f && x <= rect.getSize().getWidth() && y >= 0.0f && y <= rect.getSize().getHeight()) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Uses hitTest, so the result is whatever the spreads report at the centre, or -1.
     */
    public int centerPageIndex() {
        if (this.pageModel == null) {
            return -1;
        }
        Size bounds = this.canvasHost.findRoot().getBounds2().getSize();
        return hitTest(new PointF(bounds.getWidth() / 2.0f, bounds.getHeight() / 2.0f));
    }

    /**
     * Matches by identity, not equality.
     */
    public SpreadLayer findItemPage(SpreadLayout item) {
        for (SpreadLayer region : this.pageList) {
            if (region.getSpread() == item) {
                return region;
            }
        }
        return null;
    }

    @Override
    public int onDoubleTapEvent(TapGestureRecognizer recognizer, TapGestureRecognizer.TapEvent event) {
        if (getPageModel() == null) {
            return -1;
        }
        if (this.selectedIndex >= 0) {
            return -1;
        }
        return 0;
    }

    @Override
    public int onTapEvent(FlingRecognizer recognizer, FlingRecognizer.FlingEvent event) {
        if (getPageModel() == null) {
            return -1;
        }
        if (this.selectedIndex >= 0) {
            return -1;
        }
        int result = 0;
        if (this.viewportNav.isActive() && event.getState() == GestureRecognizer.State.Ended) {
            int direction = 0;
            if (event.getVelocity().x > 0.0f) {
                direction = 2;
            } else if (event.getVelocity().x < 0.0f) {
                direction = 1;
            } else if (event.getVelocity().y > 0.0f) {
                direction = 4;
            } else if (event.getVelocity().y < 0.0f) {
                direction = 8;
            }
            // 5 moves to the next viewport, 7 to the previous one
            int code = 0;
            switch (direction) {
                case 1:
                    code = this.pageModel.isVertical() ? 7 : 5;
                    break;
                case 2:
                    code = this.pageModel.isVertical() ? 5 : 7;
                    break;
                case 4:
                    code = 7;
                    break;
                case 8:
                    code = 5;
                    break;
            }
            // The listener decides whether to step. Any agreed code other than 5, including 0 when
            // both velocity components are zero, goes to the previous viewport.
            if (this.listener.onSwipeEnd(code, direction, event.getLocation().x, event.getLocation().y)) {
                if (code == 5) {
                    nextViewport();
                } else {
                    prevViewport();
                }
                result = code;
            }
        }
        return result;
    }

    @Override
    public int onEdgeEvent(TapGestureRecognizer recognizer, TapGestureRecognizer.TapEvent event) {
        if (getPageModel() == null) {
            return -1;
        }
        if (this.selectedIndex >= 0) {
            return -1;
        }
        int code = 0;
        if (this.viewportNav.isActive()) {
            float width = this.canvasHost.findRoot().getBounds2().getSize().getWidth() / 3.0f;
            float x = event.getLocation().x;
            float y = event.getLocation().y;
            if (x < width) {
                code = this.pageModel.isVertical() ? 5 : 7;
                if (this.listener.onEdgeFling(code, x, y)) {
                    if (this.pageModel.isVertical()) {
                        nextViewport();
                    } else {
                        prevViewport();
                    }
                    return code;
                }
            } else if (x > width * 2.0f) {
                code = this.pageModel.isVertical() ? 7 : 5;
                if (this.listener.onEdgeFling(code, x, y)) {
                    if (this.pageModel.isVertical()) {
                        prevViewport();
                    } else {
                        nextViewport();
                    }
                }
            }
        }
        return code;
    }

    @Override
    public int onDragEvent(PanRecognizer event, PanRecognizer.PanEvent eventData) {
        if (getPageModel() == null) {
            return -1;
        }
        if (this.viewportNav.isActive()) {
            return -1;
        }
        if (this.selectedIndex < 0) {
            return 0;
        }
        PointF pt = eventData.getLocation();
        // offset changes the PointF returned by getLocation in place rather than a copy.
        pt.offset(eventData.getCurrentLocation().x, eventData.getCurrentLocation().y);
        // The point is converted into the selected page's space before it is added to the stroke,
        // while the listener receives the unconverted point.
        PointF pos = convertPagePoint(this.selectedIndex, pt);
        PageView item = getPageItem(this.selectedIndex);
        if (item != null) {
            InkLayer markup = item.getBorderLayer();
            switch (eventData.getState()) {
                case Began:
                    markup.startStroke(pos);
                    break;
                case Changed:
                    markup.appendStroke(pos);
                    break;
                case Ended:
                    markup.appendStroke(pos);
                    markup.finishStroke();
                    this.listener.onPageSelected(this.selectedIndex, markup.getCurrentHighlight(), pt);
                    break;
                default:
                    break;
            }
        }
        // 16 is returned whenever a page is selected, even if its layer was not found and no
        // stroke was drawn.
        return 16;
    }

    @Override
    public int onLongPressEvent(LongPressRecognizer recognizer, LongPressRecognizer.LongPressEvent eventData) {
        if (getPageModel() == null) {
            return -1;
        }
        if (this.selectedIndex < 0) {
            return 0;
        }
        PointF pt = eventData.getLocation();
        PointF off = eventData.getTranslation();
        PointF multiplied = new PointF(pt.x + off.x, pt.y + off.y);
        PointF pos = convertPagePoint(this.selectedIndex, multiplied);
        PageView item = getPageItem(this.selectedIndex);
        if (item != null) {
            InkLayer markup = item.getBorderLayer();
            switch (eventData.getState()) {
                case Began:
                    markup.startStroke(pos);
                    break;
                case Changed:
                    markup.appendStroke(pos);
                    break;
                case Ended:
                    markup.appendStroke(pos);
                    markup.finishStroke();
                    this.listener.onPageSelected(this.selectedIndex, markup.getCurrentHighlight(), multiplied);
                    break;
                default:
                    break;
            }
        }
        return 16;
    }

    @Override
    public int onPanGestureEvent(PanGestureRecognizer event, PanGestureRecognizer.PanEvent panEvent) {
        if (getPageModel() == null) {
            return -1;
        }
        if (this.selectedIndex >= 0) {
            return -1;
        }
        Size viewSize = this.canvasHost.findRoot().getBounds2().getSize();
        PointF center = panEvent.getLocation();
        PointF delta = panEvent.getDelta();
        // a vertical drag is turned into two virtual pinch points around the touch
        float halfSpan = (viewSize.getHeight() + delta.y) / 2.0f;
        PointF[] points = new PointF[]{new PointF(center.x, center.y + halfSpan), new PointF(center.x, center.y - halfSpan)};
        switch (panEvent.getState()) {
            case Began:
                // touchActive is set at the start of the gesture and is not cleared by this
                // handler.
                this.touchActive = true;
                if (this.listener.onEdgeDragStart(9, center.x, center.y)) {
                    this.zoomState.setCurrentCenter(viewSize.getWidth() / 2.0f, viewSize.getHeight() / 2.0f);
                    this.zoomState.beginGesture(points[0].x, points[0].y, points[1].x, points[1].y);
                }
                break;
            case Changed:
                if (this.listener.onEdgeDragStart(9, center.x, center.y)) {
                    this.zoomState.updateScale(points[0].x, points[0].y, points[1].x, points[1].y);
                }
                break;
            case Ended:
                // endGesture runs before the listener check, so the gesture state is closed even
                // when the listener refuses the result.
                this.zoomState.endGesture(points[0].x, points[0].y, points[1].x, points[1].y);
                if (this.listener.onEdgeDragStart(15, center.x, center.y)) {
                    // After the gesture, the scale is clamped to the minimum about the view centre
                    // or to the maximum about the ZoomState pivot. A scale within 0.1 of 1 snaps
                    // back, e.g. 1.07 becomes 1.
                    if (this.zoomState.getScale() < this.zoomState.getMinScale()) {
                        zoomTo(this.zoomState.getMinScale(), viewSize.getWidth() / 2.0f, viewSize.getHeight() / 2.0f);
                        return 15;
                    }
                    if (this.zoomState.getScale() > this.zoomState.getMaxScale()) {
                        Point2 pivot = this.zoomState.getPivot();
                        zoomTo(this.zoomState.getMaxScale(), pivot.getX(), pivot.getY());
                        return 15;
                    }
                    if (Math.abs(this.zoomState.getScale() - 1.0f) < 0.1f) {
                        zoomToDefault();
                    }
                    return 15;
                }
                break;
            default:
                break;
        }
        return 0;
    }

    @Override
    public int onPinchEvent(PinchRecognizer eventListener, PinchRecognizer.PinchListener longPress) {
        if (getPageModel() == null) {
            return -1;
        }
        if (this.selectedIndex >= 0) {
            return -1;
        }
        PointF[] points = longPress.getPoints();
        switch (longPress.getState()) {
            case Began: {
                this.touchActive = true;
                float centerX = (points[0].x + points[1].x) / 2.0f;
                float centerY = (points[0].y + points[1].y) / 2.0f;
                if (this.listener.onEdgeDragStart(9, centerX, centerY)) {
                    Size viewSize = this.canvasHost.findRoot().getBounds2().getSize();
                    this.zoomState.setCurrentCenter(viewSize.getWidth() / 2.0f, viewSize.getHeight() / 2.0f);
                    this.zoomState.beginGesture(points[0].x, points[0].y, points[1].x, points[1].y);
                }
                break;
            }
            case Changed: {
                float centerX = (points[0].x + points[1].x) / 2.0f;
                float centerY = (points[0].y + points[1].y) / 2.0f;
                if (this.listener.onEdgeDragStart(9, centerX, centerY)) {
                    this.zoomState.updateScale(points[0].x, points[0].y, points[1].x, points[1].y);
                }
                break;
            }
            case Ended: {
                // The centre is read before endGesture, so the listener sees the gesture's last
                // centre, not one changed by ending it.
                Point2 center = this.zoomState.getCenter();
                this.zoomState.endGesture(points[0].x, points[0].y, points[1].x, points[1].y);
                if (this.listener.onEdgeDragStart(15, center.getX(), center.getY())) {
                    if (this.zoomState.getScale() < this.zoomState.getMinScale()) {
                        Size frameSize = this.canvasHost.findRoot().getBounds2().getSize();
                        zoomTo(this.zoomState.getMinScale(), frameSize.getWidth() / 2.0f, frameSize.getHeight() / 2.0f);
                        return 15;
                    }
                    if (this.zoomState.getScale() > this.zoomState.getMaxScale()) {
                        Point2 pivot = this.zoomState.getPivot();
                        zoomTo(this.zoomState.getMaxScale(), pivot.getX(), pivot.getY());
                        return 15;
                    }
                    if (Math.abs(this.zoomState.getScale() - 1.0f) < 0.1f) {
                        zoomToDefault();
                    }
                    return 15;
                }
                break;
            }
            default:
                break;
        }
        return 0;
    }

    /**
     * Every zoom ends viewport navigation first, so a manual zoom leaves the segment view and
     * tells the listener the page changed.
     */
    public void zoomTo(float scale, float centerX, float centerY) {
        if (this.viewportNav.isActive()) {
            this.viewportNav.deactivate();
            this.listener.onPageChanged();
        }
        this.matrix.setIdentity();
        // The scale step is bracketed by an offset of (centerX, centerY) and its negative, the
        // same pattern used by the other zoom methods.
        this.matrix.rotate(centerX, centerY, 0.0f);
        this.matrix.setRotation(scale, scale, 1.0f);
        this.matrix.rotate(-centerX, -centerY, 0.0f);
        this.canvasHost.setTransform(this.matrix);
        this.zoomState.setScale(scale);
        // focusPage recomputes the pan bounds and pivot for the new scale before the scroll offset
        // is clamped against them.
        focusPage(getCurrentPageIndex());
        Point2 panOrigin = this.canvasHost.getOrigin();
        float scrollX = panOrigin.getX() - this.pivot[0];
        float scrollY = panOrigin.getY() - this.pivot[1];
        Size remaining = this.panScroller.getBounds();
        // The scroll offset is clamped into [0, bounds]. For example, with bounds (400, 0), an
        // offset of 450 becomes 400 and -20 becomes 0, and the canvas is moved to match.
        float rx1 = Math.max(0.0f, Math.min(scrollX, remaining.getWidth()));
        float ry1 = Math.max(0.0f, Math.min(scrollY, remaining.getHeight()));
        this.panScroller.jumpTo(rx1, ry1);
        this.canvasHost.setPosition(rx1 + this.pivot[0], ry1 + this.pivot[1]);
        this.listener.onReset();
        this.listener.onZoomChanged(scale);
    }

    @Override
    public void onScaleChanged(float scale) {
        Choreographer.createScope().setRunning(false);
        Point2 pivot = this.zoomState.getPivot();
        zoomTo(scale, pivot.getX(), pivot.getY());
        Choreographer.flush();
        this.listener.onReset();
    }

    @Override
    public void zoomToDouble(float centerX, float centerY) {
        if (this.zoomState.getScale() == 2.0f) {
            return;
        }
        this.matrix.setIdentity();
        this.matrix.rotate(centerX, centerY, 0.0f);
        this.matrix.setRotation(2.0f, 2.0f, 1.0f);
        this.matrix.rotate(-centerX, -centerY, 0.0f);
        this.canvasHost.setTransform(this.matrix);
        this.zoomState.setScale(2.0f);
        focusPage(getCurrentPageIndex());
        this.listener.onReset();
        this.listener.onZoomChanged(2.0f);
    }

    @Override
    public void zoomToDefault() {
        if (this.zoomState.getScale() != 1.0f) {
            if (this.viewportNav.isActive()) {
                this.viewportNav.deactivate();
                this.listener.onPageChanged();
            }
            Size sizeRegion = this.canvasHost.findRoot().getBounds2().getSize();
            float centerX = sizeRegion.getWidth() / 2.0f;
            float centerY = sizeRegion.getHeight() / 2.0f;
            this.matrix.setIdentity();
            this.matrix.rotate(centerX, centerY, 0.0f);
            this.matrix.setRotation(1.0f, 1.0f, 1.0f);
            this.matrix.rotate(-centerX, -centerY, 0.0f);
            this.canvasHost.setTransform(this.matrix);
            this.zoomState.setScale(1.0f);
            focusPage(getCurrentPageIndex());
            Point2 panOrigin = this.canvasHost.getOrigin();
            float scrollX = panOrigin.getX() - this.pivot[0];
            float scrollY = panOrigin.getY() - this.pivot[1];
            Size remaining = this.panScroller.getBounds();
            float rx2 = Math.max(0.0f, Math.min(scrollX, remaining.getWidth()));
            float ry2 = Math.max(0.0f, Math.min(scrollY, remaining.getHeight()));
            this.panScroller.jumpTo(rx2, ry2);
            this.canvasHost.setPosition(rx2 + this.pivot[0], ry2 + this.pivot[1]);
            this.listener.onReset();
            this.listener.onZoomChanged(1.0f);
        }
    }

    @SuppressLint({"NewApi"})
    public void zoomToRegion(PageSlot dstRegion) {
        int index = this.pageModel.findPageIndex(this.viewportNav.getPageIndex());
        SpreadLayout pages = this.pageModel.getPage(index);
        if (pages == null) {
            return;
        }
        SpreadLayer source = findItemPage(pages);
        if (source == null) {
            source = getPage(index);
        }
        SpreadLayout.PageSlot[] slots = pages.getPages();
        Layer target = null;
        RectF srcRegion = null;
        int regionIndex = 0;
        for (SpreadLayout.PageSlot region2 : slots) {
            if (this.viewportNav.getPageIndex() == region2.getIndex()) {
                target = source.getTextLayers()[regionIndex];
                srcRegion = region2.getBounds();
            }
            regionIndex++;
        }
        if (target != null && srcRegion != null) {
            RectF dstRegion2 = dstRegion.getBounds();
            RectF boundsRegion = pages.offsetRect();
            float width = boundsRegion.width();
            float height = boundsRegion.height();
            float left = boundsRegion.left;
            float top = boundsRegion.top;
            Size sizePage = this.canvasHost.findRoot().getBounds2().getSize();
            // The smaller of the two ratios fits the whole region. For example, a view of
            // 1080x1920 and a region of 300x200 (0.5 of a 600-wide slot, 0.25 of an 800-high one)
            // give min(3.6, 9.6) = 3.6.
            float scale = Math.min(sizePage.getWidth() / (dstRegion2.width() * srcRegion.width()), sizePage.getHeight() / (dstRegion2.height() * srcRegion.height()));
            // fixed point of the scale transform, chosen so the page origin stays in place
            float startX;
            // Equal widths would make the denominator zero, so the fixed point is set to 0
            // instead.
            if (width == dstRegion2.width() * srcRegion.width()) {
                startX = 0.0f;
            } else {
                startX = (dstRegion2.left * srcRegion.width() + srcRegion.left) * width / (width - dstRegion2.width() * srcRegion.width());
            }
            float startY;
            if (height == dstRegion2.height() * srcRegion.height()) {
                startY = 0.0f;
            } else {
                startY = (dstRegion2.top * srcRegion.height() + srcRegion.top) * height / (height - dstRegion2.height() * srcRegion.height());
            }
            float movedImageCenterOriginX = srcRegion.left + dstRegion2.centerX() * srcRegion.width();
            float movedImageCenterOriginY = srcRegion.top + dstRegion2.centerY() * srcRegion.height();
            float rest = 1.0f - scale;
            // Offset that moves the region's centre, after scaling about (startX, startY), onto
            // the view centre; the position below converts it back to unscaled units.
            float deltaX1 = sizePage.getWidth() / 2.0f - (movedImageCenterOriginX * scale + rest * startX);
            float deltaY1 = sizePage.getHeight() / 2.0f - (movedImageCenterOriginY * scale + rest * startY);
            this.matrix.setIdentity();
            this.matrix.rotate(startX, startY, 0.0f);
            this.matrix.setRotation(scale, scale, 1.0f);
            this.matrix.rotate(-startX, -startY, 0.0f);
            this.canvasHost.setTransform(this.matrix);
            this.zoomState.setScale(scale);
            float originalX = left - deltaX1 / scale;
            float originalY = top - deltaY1 / scale;
            this.canvasHost.setPosition(originalX, originalY);
            // The pan scroller gets the same unclamped position as the canvas, so the two stay in
            // step.
            this.panScroller.jumpTo(originalX, originalY);
            RectF segRegion = dstRegion.getPageRect();
            // Reports the segment's top-left corner in root coordinates and its size after
            // scaling, so the listener can outline the visible segment.
            Point2 coverPoint = target.convertPointToLayer(new Point2(segRegion.left * srcRegion.width(), segRegion.top * srcRegion.height()), this.canvasHost.findRoot());
            this.listener.onViewportChanged(coverPoint.getX(), coverPoint.getY(), segRegion.width() * srcRegion.width() * scale, segRegion.height() * srcRegion.height() * scale);
            focusPage(index);
            layoutCurrentPage();
            this.listener.onReset();
            this.listener.onZoomChanged(scale);
            this.listener.onScrollChanged(this.viewportNav.getPageIndex(), this.viewportNav.getSegmentIndex());
        }
    }

    /**
     * Has no effect when the model has no spread at the index; currentPageIndex only changes for
     * existing pages.
     */
    public void focusPage(int pageIndex) {
        SpreadLayout page = this.pageModel.getPage(pageIndex);
        if (page != null) {
            this.currentPageIndex = pageIndex;
            float factor = this.zoomState.getScale();
            Size bounds = this.canvasHost.findRoot().getBounds2().getSize();
            RectF pageSize = page.offsetRect();
            // The pan range is the page size minus the visible part, floored at 0. For example, a
            // 1200-wide page in a 1080-wide view gives 120 at scale 1, and 1200 - 540 = 660 at
            // scale 2.
            float width0 = Math.max(pageSize.width() - (bounds.getWidth() / Math.max(factor, 1.0f)), 0.0f);
            float hit1y = Math.max(pageSize.height() - (bounds.getHeight() / Math.max(factor, 1.0f)), 0.0f);
            this.panScroller.setBounds(width0, hit1y);
            Point2 panOrigin = this.canvasHost.getOrigin();
            float rx = panOrigin.getX();
            float ry = panOrigin.getY();
            // When zoomed, the pivot is shifted by the canvas origin converted to layer space and
            // divided by the scale; otherwise it is the page's top-left corner.
            if (factor > 1.0f) {
                Point2 hit = this.canvasHost.convertPointToLayer(panOrigin, this.canvasHost.findRoot());
                float dx = hit.getX() / factor;
                float dy = hit.getY() / factor;
                this.pivot[0] = pageSize.left + dx;
                this.pivot[1] = pageSize.top + dy;
            } else {
                this.pivot[0] = pageSize.left;
                this.pivot[1] = pageSize.top;
            }
            // The offset is not clamped here; zoomTo and zoomToDefault clamp it after calling this
            // method.
            this.panScroller.jumpTo(rx - this.pivot[0], ry - this.pivot[1]);
        }
    }

    /**
     * Returns Integer.MAX_VALUE for an empty array; for {4, 2, 7} it returns 2.
     */
    public static int minIndex(int[] indices) {
        int leastKey = Integer.MAX_VALUE;
        for (int i = 0; i < indices.length; i++) {
            leastKey = Math.min(indices[i], leastKey);
        }
        return leastKey;
    }
}
