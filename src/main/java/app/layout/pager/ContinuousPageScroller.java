/*
 * Scrolls pages along one horizontal strip and settles the canvas on stored x positions called
 * stops. rebuildStops derives the stops from the page model and the viewport width. Drag events
 * feed both momentumScroller and panScroller: applyScrollOffset follows the pan scroller while
 * snapping is false, and refresh follows the momentum scroller while it is true. Every position
 * change ends in layoutCurrentPage, which refreshes the pages near the origin and notifies the
 * listener. In vertical models "previous" moves to a lower stop; otherwise previous and next swap
 * directions.
 */
package app.layout.pager;

import app.ebook.support.AppEnvironment;
import android.graphics.PointF;
import android.os.SystemClock;

import app.animation.Choreographer;
import app.drawing.layer.Layer;
import app.gl.math.Point2;
import gesture.recognizer.FlingRecognizer;
import gesture.recognizer.GestureRecognizer;
import gesture.recognizer.PanRecognizer;
import gesture.recognizer.TapGestureRecognizer;
import app.layout.pager.PagerViewer.PageRegion;

import java.util.ArrayList;

public class ContinuousPageScroller extends BasePageLayout {

    /**
     * Filled by rebuildStops in page order. The next, previous and nearest searches walk this list
     * in order, so they find the closest stop only while x grows along it.
     */
    public ArrayList<PageRegion> stops = new ArrayList<>();
    /**
     * Set once a swipe-ending gesture is accepted with code 14. While it is true, refresh drives
     * the canvas and applyScrollOffset and finishScroll do nothing; snapToPage clears it.
     */
    public boolean snapping;
    /**
     * Set after every programmatic jump or edge swipe so the rest of the current drag and any
     * fling are ignored; a new drag's Began clears it.
     */
    public boolean gestureBlocked;
    /**
     * Set at most once per drag, when the horizontal translation first reaches FLING_SLOP on that
     * side; see onDragEvent.
     */
    public boolean draggedLeft;
    public boolean draggedRight;
    /**
     * Uptime in milliseconds of the last settle; onEdgeEvent ignores taps stamped earlier than
     * this.
     */
    public long scrollStartTime;

    public ContinuousPageScroller(PageLayout.LayoutListener cfg) {
        super(cfg);
    }

    @Override
    public boolean moveToPrevious(boolean anim) {
        // The base call runs first even when this method later returns false.
        super.moveToPrevious(anim);
        if (pageModel == null)
            return false;
        // Vertical models step back to a lower stop, horizontal ones to a higher stop.
        if (pageModel.isVertical()) {
            if (scrollToPrevStop(anim))
                return true;
        } else if (scrollToNextStop(anim))
            return true;
        // No stop was found in that direction, so the listener is told the first boundary was
        // reached.
        listener.onLayoutFinished();
        return false;
    }

    @Override
    public boolean moveToNext(boolean anim) {
        super.moveToNext(anim);
        if (pageModel == null)
            return false;
        if (pageModel.isVertical()) {
            if (scrollToNextStop(anim))
                return true;
        } else if (scrollToPrevStop(anim))
            return true;
        // Reached at the far boundary; this pairs with onLayoutFinished in moveToPrevious.
        listener.onDetach();
        return false;
    }

    /**
     * Picks the first stop after index 0 whose x lies right of the origin, so stop 0 is never a
     * target. For example, with stops at 0, 400 and 800 and the origin at 400, stop 400 is not
     * greater, so 800 is chosen. Returns false when no stop lies to the right.
     */
    public boolean scrollToNextStop(boolean anim) {
        if (pageModel == null)
            return false;
        var origin = canvasHost.getOrigin();
        for (int i = 1; i < stops.size(); i++) {
            if (stops.get(i).x > origin.getX()) {
                var targetX = stops.get(i).x;
                if (anim) {
                    canvasHost.setPosition(targetX, 0);
                } else canvasHost.updatePosition(targetX, 0);
                gestureBlocked = true;
                // The momentum scroller is moved as well, so a later refresh does not pull the
                // canvas back to the old x.
                momentumScroller.jumpTo(targetX, 0);

                layoutCurrentPage();
                // the stop's own page: the layer tree reads the old position until it is drawn
                focusPage(stops.get(i).tag);
                // Needs a non-empty indices array; its first entry is reported as the current
                // page.
                listener.onPagesLoaded(stops.get(i).indices, stops.get(i).indices[0]);
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of scrollToNextStop: it scans down from the second-to-last stop, so the last stop is
     * never a target. For example, with stops at 0, 400 and 800 and the origin at 400, it skips
     * 400 and chooses 0.
     */
    public boolean scrollToPrevStop(boolean anim) {
        if (pageModel == null)
            return false;
        var origin = canvasHost.getOrigin();
        for (int i = stops.size() - 2; i >= 0; i--) {
            if (stops.get(i).x < origin.getX()) {
                var targetX = stops.get(i).x;
                if (anim) {
                    canvasHost.setPosition(targetX, 0);
                } else canvasHost.updatePosition(targetX, 0);
                gestureBlocked = true;
                momentumScroller.jumpTo(targetX, 0);

                layoutCurrentPage();
                // the stop's own page: the layer tree reads the old position until it is drawn
                focusPage(stops.get(i).tag);
                listener.onPagesLoaded(stops.get(i).indices, stops.get(i).indices[0]);
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only while snapping. The velocity's x, scaled by 1000, must fall inside the inclusive
     * band from PAGE_EDGE_MARGIN to FLING_LIMIT, outside zoom and stretching. Only then does it
     * jump the momentum target one page on.
     */
    @Override
    public void refresh() {
        if (!snapping)
            return;
        // x and y are read before scrollByOneStop runs below.
        var pos = momentumScroller.getPosition();
        float x = pos.getX();
        float y = pos.getY();
        var vel = momentumScroller.getVelocity();

        // Auto navigation
        if (!isZoomed()) {
            var distance = Math.abs(vel.getX()) * 1000.0f;
            if (!momentumScroller.isStretching()) {
                if (PagerViewer.PAGE_EDGE_MARGIN <= distance && distance <= PagerViewer.FLING_LIMIT) {
                    scrollByOneStop(vel.getX());
                }
            }
        }

        canvasHost.updatePosition(x, y);
        layoutCurrentPage();
    }

    /**
     * Follows the pan scroller, offset by pivot, only while not snapping; during snapping refresh
     * owns the position.
     */
    @Override
    public void applyScrollOffset() {
        if (snapping)
            return;
        var pos = panScroller.getPosition();
        float x = pos.getX() + pivot[0];
        float y = pos.getY() + pivot[1];
        canvasHost.updatePosition(x, y);
        layoutCurrentPage();
    }

    @Override
    public void beginScroll() {
        snapToPage();
        scrollStartTime = SystemClock.uptimeMillis();
    }

    @Override
    public int getCurrentPageIndex() {
        return computeCurrentIndex();
    }

    /**
     * The visible rect spans three viewport widths: one to the left of the origin, the current one
     * and one to the right. It is one viewport tall. With origin x 1000 and width 400 it covers
     * 600 to 1800, so neighbouring pages are ready before they scroll into view.
     */
    @Override
    public void layoutCurrentPage() {
        var size = canvasHost.findRoot().getBounds2().getSize();
        float vw = size.getWidth();
        float vh = size.getHeight();
        var origin = canvasHost.getOrigin();
        float l = origin.getX() - vw;
        float r = origin.getX() + vw * 2;
        float t = origin.getY();
        float b = origin.getY() + vh;
        this.visibleRect.set(l, t, r, b);
        super.refreshPages(visibleRect);
        listener.onReset();
    }

    @Override
    public void finishScroll() {
        // A pending snap is left to refresh instead of being restarted here.
        if (snapping)
            return;
        snapToPage();
        scrollStartTime = SystemClock.uptimeMillis();
    }

    /**
     * Rejects indices outside 0 to getPageTotal() - 1. The view at the current position is removed
     * from pageList before a new view for model page i is built and added. The canvas and momentum
     * scroller then move to the stop tagged i, or to x 0 when no stop has that tag. The listener
     * receives the requested pageIndex rather than i.
     */
    @Override
    public boolean navigatePageIndex(int pageIndex) {
        super.navigatePageIndex(pageIndex);
        if (pageModel == null || (pageIndex < 0 || pageIndex >= pageModel.getPageTotal()))
            return false;

        panScroller.stopFling();
        // Stops any ongoing fling and blocks the rest of the current gesture so it cannot move the
        // canvas off the new page.
        gestureBlocked = true;

        var i = pageModel.findPageIndex(pageIndex);
        var target = pageModel.getPage(i);

        Choreographer.createScope().setRunning(false);

        var prevChild = findPageAt();
        if (prevChild != null)
            pageList.remove(prevChild);

        var pageView = pageModel.buildView(i, prevChild, this);
        cancelAnimation();

        getLayoutState().addSublayer(pageView);
        pageList.add(pageView);
        PointF region = PageRegion.findByTag(stops, i);
        float newX = region == null ? 0 : region.x;
        canvasHost.updatePosition(newX, 0);
        momentumScroller.jumpTo(newX, 0);
        // Zoom is reset only when no zoom gesture is in progress.
        if (isZoomed() && !zoomState.isGestureActive())
            zoomToDefault();
        layoutCurrentPage();

        focusPage(i);
        Choreographer.flush();
        listener.onPagesLoaded(target.pageIndices(), pageIndex);
        return true;
    }

    /**
     * Assumes pageModel is set, since it is used without a null check. Stops are rebuilt because
     * their x values depend on the new pages.
     */
    @Override
    public void onModelChanged() {
        momentumScroller.jumpTo(pageModel.getOverflow()[0], 0);
        rebuildStops();
    }

    /**
     * Spread layouts get one stop per page, centring the page in the viewport: centre 1000 with
     * width 800 gives x 600. Otherwise there is one stop per slot. Each stop's tag is the owning
     * page's getGeneration(), the value that computeCurrentIndex returns and findByTag matches.
     */
    public final void rebuildStops() {
        stops.clear();
        if (pageModel == null)
            return;
        var size = canvasHost.findRoot().getBounds2().getSize();
        if (pageModel.isSpreadLayout()) {
            for (var page : pageModel.getPages()) {
                float x = page.originRect().centerX() - size.getWidth() / 2;
                var region = new PageRegion(x, page.contentBounds().top);
                region.tag = page.getGeneration();
                region.indices = page.pageIndices();
                stops.add(region);
            }
            return;
        }
        for (var p : pageModel.getPages()) {
            var state = p;
            for (var slot : state.getPages()) {
                var rect = slot.absoluteRect();
                // Slots that are both isScrollBoth and isPortraitOnly get a stop at their left
                // edge. When wider than the viewport, they also get a stop aligning their right
                // edge. A slot from 0 to 1200 in an 800-wide viewport gives stops 0 and 400; a
                // 600-wide slot gives only its left stop.
                if (slot.getSegment().isScrollBoth() && slot.getSegment().isPortraitOnly()) {
                    var regionR = new PageRegion(rect.left, 0);
                    regionR.tag = p.getGeneration();
                    regionR.indices = new int[]{slot.getIndex()};
                    stops.add(regionR);

                    float ll = rect.right - size.getWidth();
                    if (ll > rect.left) {
                        var regionL = new PageRegion(ll, 0);
                        regionL.tag = p.getGeneration();
                        regionL.indices = new int[]{slot.getIndex()};
                        stops.add(regionL);
                    }
                } else {
                    float x = rect.centerX() - size.getWidth() / 2;
                    var region = new PageRegion(x, 0);
                    region.tag = p.getGeneration();
                    region.indices = new int[]{slot.getIndex()};
                    stops.add(region);
                }
            }
        }
    }

    /**
     * Scans until the distance to the origin starts growing, so it relies on stops rising in x.
     * Equal distances keep the later stop. With the origin at 500 and stops at 0, 400 and 800, the
     * distances are 500, 100 and 300, so it returns 1. Returns -1 when there are no stops.
     */
    public final int findNearestStopIndex() {
        var origin = canvasHost.getOrigin();
        int j = -1;
        float delta = Float.MAX_VALUE;
        for (int i = 0; i < stops.size(); i++) {
            var t = Math.abs(stops.get(i).x - origin.getX());
            if (t > delta)
                break;
            delta = t;
            j = i;
        }
        return j;
    }

    /**
     * Maps the root's centre point into canvasHost coordinates. It returns the generation of the
     * first page whose originRect spans that x horizontally. Otherwise it returns the page with
     * the smallest horizontal gap, the earlier one on ties, or 0 when there are no pages.
     */
    public final int computeCurrentIndex() {
        if (pageModel == null)
            return 0;
        var size = canvasHost.findRoot().getBounds2().getSize();
        var u = new Point2(size.getWidth() / 2, size.getHeight() / 2);
        var v = canvasHost.convertPointFromLayer(u, canvasHost.findRoot());
        float x = v.getX();
        float y = v.getY();
        float dist = Float.MAX_VALUE;
        int closest = 0;
        for (var page : pageModel.getPages()) {
            var bounds = page.originRect();
            if (bounds.left <= x && x <= bounds.right) {
                return page.getGeneration();
            }
            float t = x < bounds.left ? bounds.left - x :
                    x - bounds.right;
            if (t < dist) {
                dist = t;
                closest = page.getGeneration();
            }
        }
        return closest;
    }

    /**
     * Clears snapping and running animations, then moves the canvas and momentum scroller to the
     * nearest stop. The listener is notified only when the computed index differs from
     * currentPageIndex. It returns early, leaving snapping untouched, when the index is negative
     * or there are no stops.
     */
    public final void snapToPage() {
        var index = computeCurrentIndex();
        // When the computed index already matches currentPageIndex, the layer only snaps back to
        // the nearest stop.
        boolean samePage = currentPageIndex == index;
        if (index < 0)
            return;
        snapping = false;
        canvasHost.clearAnimations();
        var j = findNearestStopIndex();
        if (j < 0)
            return;

        float x = stops.get(j).x;
        canvasHost.setPosition(x, 0);
        momentumScroller.jumpTo(x, 0);

        layoutCurrentPage();
        if (samePage)
            return;
        var pageState = pageModel.getPage(index);
        focusPage(index);
        listener.onPagesLoaded(pageState.pageIndices(), centerPageIndex());
    }

    /**
     * Only taps that end while not zoomed, with no pending motion and after the last settle,
     * count. The view is split into thirds; with width 900, x below 300 is the left third and x
     * above 600 the right. A middle tap keeps result 0. If the listener declines, onEdgeFling
     * returns false and the code is reported without moving. If it accepts, the move runs and -1
     * is reported when no stop was available.
     */
    @Override
    public int onEdgeEvent(
            TapGestureRecognizer recognizer,
            final TapGestureRecognizer.TapEvent event) {
        int resultID = super.onEdgeEvent(recognizer, event);
        if (resultID != 0)
            return resultID;

        if (!isZoomed() && !hasPendingMotion()
                && event.getTime() >= scrollStartTime) {
            if (event.getState() == GestureRecognizer.State.Ended) {
                float w = canvasHost.findRoot().getBounds2().getSize().getWidth();
                w /= 3;
                float x = event.getLocation().x;
                float y = event.getLocation().y;
                if (x < w) {
                    if (pageModel.isVertical()) {
                        if (!listener.onEdgeFling(4, x, y) || moveToPrevious(true))
                            resultID = 4;
                        else resultID = -1;
                    } else {
                        if (!listener.onEdgeFling(6, x, y) || moveToNext(true))
                            resultID = 6;
                        else resultID = -1;
                    }
                } else if (x > w * 2) {
                    if (!pageModel.isVertical()) {
                        if (!listener.onEdgeFling(4, x, y) || moveToPrevious(true))
                            resultID = 4;
                        else resultID = -1;
                    } else {
                        if (!listener.onEdgeFling(6, x, y) || moveToNext(true))
                            resultID = 6;
                        else resultID = -1;
                    }
                }
            }
            return resultID;
        }
        return resultID;
    }

    /**
     * Moves the momentum target one page in the velocity's sign, clamped to 0 through
     * getPageCount() - 1. From page 3 a negative velocity requests 2. A zero velocity keeps the
     * current page. The target is the page origin's x, not a stop.
     */
    public final void scrollByOneStop(float velocity) {
        int numPages = 1;
        float dir = Math.signum(velocity);
        int requestedPage = getCurrentPageIndex() + (int) dir * numPages;

        // Clamp to valid range
        requestedPage = Math.max(0, Math.min(requestedPage, pageModel.getPageCount() - 1));
        var page = pageModel.getPage(requestedPage);
        momentumScroller.jumpTo(page.getOrigin().x, 0);
    }

    /**
     * Handles a fling end. The edge code is 2 for a positive x delta and 1 for a negative one.
     * Vertical codes 4 and 8 apply only when the x delta is zero. Returns -1 without acting while
     * snapping, blocked or zoomed.
     */
    @Override
    public int onTapEvent(FlingRecognizer recognizer, final FlingRecognizer.FlingEvent event) {
        int resultID = super.onTapEvent(recognizer, event);
        if (resultID != 0)
            return resultID;

        if (snapping || gestureBlocked || isZoomed())
            return -1;
        switch (event.getState()) {
            case Ended -> {
                float x = event.getLocation().x;
                float y = event.getLocation().y;
                // Direction flags passed to the listener
                int edge =
                        (event.getDelta().x > 0) ? 2 :
                                (event.getDelta().x < 0) ? 1 :
                                        (event.getDelta().y > 0) ? 4 :
                                                (event.getDelta().y < 0) ? 8 : 0;
                float vx = event.getVelocity().x;
                // A fast fling, or one whose velocity runs against the side the drag first
                // crossed, is offered to the listener as code 14. Acceptance enters snapping mode;
                // refusal falls through to the plain one-stop move.
                if (Math.abs(vx) >= PagerViewer.MAX_ZOOM_LEVEL ||
                        (draggedLeft && vx >= PagerViewer.ZOOM_STEP) ||
                        (draggedRight && vx <= -PagerViewer.ZOOM_STEP)) {
                    if (listener.onSwipe(14, edge, x, y)) {
                        snapping = true;
                        return 14;
                    }
                    snapping = false;
                }

                // Edge 1 moves to the next stop in vertical models and the previous one otherwise;
                // edge 2 is the reverse, matching the tap thirds.
                if (edge == 1) {
                    if (pageModel.isVertical()) {
                        if (listener.onSwipeEnd(6, edge, x, y)) {
                            moveToNext(true);
                            return 6;
                        }
                    } else {
                        if (listener.onSwipeEnd(4, edge, x, y)) {
                            moveToPrevious(true);
                            return 4;
                        }
                    }
                } else if (edge == 2) {
                    if (!pageModel.isVertical()) {
                        if (listener.onSwipeEnd(6, edge, x, y)) {
                            moveToNext(true);
                            return 6;
                        }

                    } else {
                        if (listener.onSwipeEnd(4, edge, x, y)) {
                            moveToPrevious(true);
                            return 4;
                        }
                    }
                }
            }

        }
        return resultID;
    }

    @Override
    public int onDragEvent(PanRecognizer recognizer, final PanRecognizer.PanEvent event) {
        int resultID = super.onDragEvent(recognizer, event);
        if (resultID != 0)
            return resultID;

        // The translation is negated and divided by display density. For example, -30 px at
        // density 2 gives dx 15 and edge 1. Vertical movement counts only when getScale() exceeds
        // 1, and its flag is ORed into the edge bits.
        var dir = event.getCurrentLocation();
        boolean snapToPage = getScale() > 1.0f;
        float x = event.getLocation().x;
        float y = event.getLocation().y;
        float dx = -dir.x / AppEnvironment.getDensity();
        float dy = snapToPage ? -dir.y / AppEnvironment.getDensity() : 0;
        int edge = dx > 0 ? 1 :
                dx < 0 ? 2 : 0;
        if (dy > 0) {
            edge |= 4;
        } else if (dy < 0) {
            edge |= 8;
        }
        switch (event.getState()) {
            // Resets the per-drag flags and seeds both scrollers at the same starting point.
            case Began -> {
                gestureBlocked = false;
                draggedLeft = draggedRight = false;
                momentumScroller.startAt(dx, dy, event.getTime());
                panScroller.startAt(dx, dy, event.getTime());
                return 11;
            }
            case Changed -> {
                if (!draggedLeft && !draggedRight) {
                    if (event.getCurrentLocation().x <= -PagerViewer.FLING_SLOP) {
                        draggedLeft = true;
                    } else if (event.getCurrentLocation().x >= PagerViewer.FLING_SLOP) {
                        draggedRight = true;
                    }
                }
                if (!gestureBlocked) {
                    // Detect beginning or end
                    if (!snapToPage) {
                        var scrollPos = panScroller.getPosition();
                        float px = scrollPos.getX() + dx;
                        if (px < 0 && currentPageIndex == 0) {
                            if (listener.onSwipe(0, edge, x, y)) {
                                if (pageModel.isVertical())
                                    listener.onLayoutFinished();
                                else listener.onDetach();
                                snapToPage();
                                gestureBlocked = true;
                                return -1;
                            }
                        } else if (px > panScroller.getBounds().getWidth() && currentPageIndex == pageModel.getPageCount() - 1) {
                            if (listener.onSwipe(0, edge, x, y)) {
                                if (pageModel.isVertical())
                                    listener.onDetach();
                                else listener.onLayoutFinished();
                                snapToPage();
                                gestureBlocked = true;
                                return -1;
                            }
                        }
                    }

                    // When the listener declines, neither scroller moves and the case returns 0.
                    if (listener.onSwipe(11, edge, x, y)) {
                        momentumScroller.moveTo(dx, dy, event.getTime());
                        panScroller.moveTo(dx, dy, event.getTime());
                        return 11;
                    }
                }
            }
            case Ended -> {
                if (!gestureBlocked) {
                    if (!isZoomed()) {
                        float vx = event.getVelocity().x;
                        // Same reversal test as onTapEvent, without the absolute speed check;
                        // acceptance makes refresh take over after this release.
                        if ((draggedLeft && vx >= PagerViewer.ZOOM_STEP) || (draggedRight && vx <= -PagerViewer.ZOOM_STEP)) {
                            if (listener.onSwipe(14, edge, x, y))
                                snapping = true;
                        }
                    }
                    if (listener.onSwipe(11, edge, x, y)) {
                        // Both scrollers get the release point before any decision, so the
                        // momentum scroller carries the final velocity into refresh.
                        momentumScroller.onTouchMoved(dx, dy, event.getTime());
                        panScroller.onTouchMoved(dx, dy, event.getTime());
                        if (!snapping) { // A slow release snaps straight to the nearest page
                            if (Math.abs(panScroller.getVelocity().getX()) < 5) {
                                finishScroll();
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }
}
