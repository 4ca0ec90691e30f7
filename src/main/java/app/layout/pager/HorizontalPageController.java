/*
 * Pages a horizontally laid-out book by snapping the canvas origin to precomputed x stops, one per
 * page group in landscape or one per page in portrait. rebuildPageStops derives those stops from
 * the page model whenever it changes. The navigation and snap methods then move canvasHost and
 * momentumScroller together to a stop, call layoutCurrentPage and focusPage, and notify the
 * listener. Drag, fling and edge-tap handlers feed the pan and momentum scrollers and ask the
 * listener before each swipe. They coordinate through the shared flags snapEnabled, edgeTriggered,
 * touchActive and the swipe latches, which decide whether the scroll callbacks follow the pan
 * scroller and snap, or let refresh follow the momentum scroller.
 */
package app.layout.pager;

import app.ebook.support.AppEnvironment;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;

import app.animation.Choreographer;
import app.drawing.layer.Layer;
import app.gl.math.Point2;
import app.gl.math.Size;
import app.reader.spread.SpreadLayer;
import app.view.layout.SpreadLayout;
import gesture.recognizer.FlingRecognizer;
import gesture.recognizer.GestureRecognizer;
import gesture.recognizer.PanRecognizer;
import gesture.recognizer.TapGestureRecognizer;

import java.util.ArrayList;

/**
 * Horizontal page controller that snaps the viewport to precomputed page stops.
 */
public class HorizontalPageController extends BasePageLayout {

    /**
     * Starts true. It is cleared when the listener refuses a swipe end and set again when it
     * accepts one. While false, snapping is off, applyScrollOffset and finishScroll do nothing
     * when unzoomed, and refresh drives the canvas instead.
     */
    public boolean snapEnabled;
    /**
     * Latched during a drag once the translation crosses FLING_SLOP. Reset only at the next drag
     * Began, so at most one of the two is true per drag.
     */
    public boolean swipedLeft;
    public boolean swipedRight;
    /**
     * Set when the listener accepts a type-14 swipe. It blocks applyScrollOffset, finishScroll and
     * fling handling. It is cleared by snapToNearestPage or when a fast fling is refused.
     */
    public boolean edgeTriggered;
    /**
     * Uptime in milliseconds, recorded when a scroll begins or finishes with a snap.
     */
    public long lastScrollTime;

    /**
     * Filled in page-model order. The nearest-stop scan and the next/previous searches assume x
     * grows along the list.
     */
    public ArrayList<PagerViewer.PageRegion> pageStops;

    public HorizontalPageController(PageLayout.LayoutListener config) {
        super(config);
        snapEnabled = true;
        pageStops = new ArrayList<PagerViewer.PageRegion>();
    }

    /**
     * Returns false without touching the view when there is no model or the index is outside 0 to
     * getPageTotal()-1. Otherwise it swaps in the group containing the page and jumps, without
     * animation, to that page's stop, or to x 0 when no stop lists the index.
     */
    @Override
    public boolean navigatePageIndex(int index) {
        super.navigatePageIndex(index);
        if (pageModel == null
                || !(index >= 0 && index < pageModel.getPageTotal())) {
            return false;
        }
        Choreographer.createScope().setRunning(false);
        // Maps a single page index to the index of the layout group that holds it. That group
        // index is what buildView and focusPage take.
        int generation = pageModel.findPageIndex(index);
        // The displayed layer is dropped from pageList and passed to buildView, so it can be
        // reused for the new group.
        SpreadLayer oldPage = findPageAt();
        if (oldPage != null) {
            pageList.remove(oldPage);
        }
        SpreadLayer newPage = pageModel.buildView(generation, oldPage, this);

        cancelAnimation();
        getLayoutState().addSublayer(newPage);
        pageList.add(newPage);

        // Canvas and momentum scroller are set to the same x so that a later fling starts from
        // where the page is shown.
        PointF pageStop = PagerViewer.PageRegion.findByIndex(pageStops, index);
        float x = pageStop != null ? pageStop.x : 0;
        canvasHost.updatePosition(x, 0);
        momentumScroller.jumpTo(x, 0);
        layoutCurrentPage();
        focusPage(generation);
        Choreographer.flush();
        listener.onPagesLoaded(this.getPageIndexes(), this.centerPageIndex());
        return true;
    }

    /**
     * New bounds must be in place before the stops are rebuilt, because the end-of-book checks in
     * onDragEvent compare against momentumScroller bounds.
     */
    @Override
    public void onModelChanged() {
        momentumScroller.setBounds(this.pageModel.getOverflow());
        rebuildPageStops();
    }

    /**
     * Clears the stops and, with no model, leaves the list empty. A square viewport counts as
     * portrait because the width must strictly exceed the height.
     */
    public final void rebuildPageStops() {
        Size viewport = this.canvasHost.findRoot().getBounds2().getSize();

        this.pageStops.clear();

        if (this.pageModel != null) {
            // Landscape: one stop per page group; portrait: one stop per single page
            if (viewport.getWidth() > viewport.getHeight()) {
                for (SpreadLayout pageGroup : this.pageModel.getPages()) {
                    // Centres the group in the viewport: a group centred at 1500 in a 1000-wide
                    // viewport gives a stop at x 500.
                    float offsetCenter = pageGroup.originRect().centerX() - viewport.getWidth() / 2;
                    PagerViewer.PageRegion pageStop = new PagerViewer.PageRegion(offsetCenter, pageGroup.contentBounds().top);
                    pageStop.tag = pageGroup.getGeneration();
                    pageStop.indices = pageGroup.pageIndices();

                    this.pageStops.add(pageStop);
                }

            } else for (SpreadLayout pageGroup : this.pageModel.getPages()) {
                for (SpreadLayout.PageSlot pageItem : pageGroup.getPages()) {
                    float offsetCenter = pageItem.absoluteRect().centerX() - viewport.getWidth() / 2;
                    // Portrait stops always use y 0, while landscape stops take the top of the
                    // group's content bounds.
                    PagerViewer.PageRegion pageStop = new PagerViewer.PageRegion(offsetCenter, 0);
                    pageStop.tag = pageGroup.getGeneration();
                    pageStop.indices = new int[] {pageItem.getIndex()};
                    this.pageStops.add(pageStop);
                }
            }
        }
    }

    /**
     * Walks the stops while the distance to the origin keeps shrinking and returns the last one
     * before it grows. With stops 0, 1000, 2000 and origin 1200, the distances are 1200, 200, 800,
     * so the result is 1. Equal distances keep going, so ties pick the later stop. An empty list
     * gives -1.
     */
    public final int findNearestStopIndex() {
        float delta = Float.MAX_VALUE;
        float originX = this.canvasHost.getOrigin().getX();
        int stopIndex;
        for (stopIndex = 0; stopIndex < this.pageStops.size(); stopIndex++) {
            float tempX = Math.abs(this.pageStops.get(stopIndex).x - originX);
            if (tempX > delta) {
                break;
            }
            delta = tempX;
        }
        return stopIndex - 1;
    }

    /**
     * Only acts when the group under the viewport centre differs from currentPageIndex. A short
     * drag inside the same group therefore leaves the canvas where the drag put it.
     */
    public final void snapToNearestPage() {
        if (!snapEnabled) {
            return;
        }

        int oldFocus = currentPageIndex;
        int newFocus = this.getCurrentPageIndex();
        if (oldFocus == newFocus) {
            return;
        }

        // Clearing edgeTriggered here lets applyScrollOffset and finishScroll run again after a
        // snap.
        edgeTriggered = false;
        canvasHost.clearAnimations();

        // Uses setPosition, the call snapToNextPage makes for its animated case.
        float newX = this.pageStops.get(findNearestStopIndex()).x;
        this.canvasHost.setPosition(newX, 0);
        momentumScroller.jumpTo(newX, 0);

        layoutCurrentPage();

        SpreadLayout page = this.pageModel.getPage(newFocus);
        if (this.currentPageIndex != newFocus) {
            focusPage(newFocus);
            listener.onPagesLoaded(page.pageIndices(), centerPageIndex());
        }
    }

    /**
     * Moves the momentum scroller's overscroll target one stop in the sign of direction, clamped
     * to the list. From stop 3 of 5, a direction of -250 targets stop 2, and from stop 4 a
     * positive direction stays at stop 4. A zero direction keeps the nearest stop.
     */
    public final void stepToNeighbor(float direction) {
        if (!snapEnabled) {
            return;
        }

        int currentIndex = findNearestStopIndex();
        int targetIndex = currentIndex + (int) Math.signum(direction) * 1;
        targetIndex = Math.max(0, Math.min(targetIndex, this.pageStops.size() - 1));
        float targetX = this.pageStops.get(targetIndex).x;

        momentumScroller.updateOverscroll(targetX, 0);
    }

    /**
     * Snaps any leftover position from the previous gesture before a new scroll starts.
     */
    @Override
    public void beginScroll() {
        snapToNearestPage();
        lastScrollTime = SystemClock.uptimeMillis();
    }

    @Override
    public void applyScrollOffset() {
        if (edgeTriggered) {
            return;
        }

        // When unzoomed with snapping off, the canvas is left to refresh and the momentum
        // scroller.
        if (!isZoomed() && !snapEnabled) {
            return;
        }

        // The canvas follows the pan scroller offset by the stored pivot.
        Point2 panOffset = panScroller.getPosition();
        float newX = panOffset.getX() + this.pivot[0];
        float newY = panOffset.getY() + this.pivot[1];
        this.canvasHost.updatePosition(newX, newY);
    }

    @Override
    public void finishScroll() {
        if (edgeTriggered) {
            return;
        }

        if (!isZoomed() && !snapEnabled) {
            return;
        }

        snapToNearestPage();
        lastScrollTime = SystemClock.uptimeMillis();
    }

    /**
     * Lays out three viewport widths starting one width left of the origin. With origin x 1000 and
     * width 400, pages between 600 and 1800 are refreshed.
     */
    @Override
    public void layoutCurrentPage() {
        Size viewport = this.canvasHost.findRoot().getBounds2().getSize();
        float x = this.canvasHost.getOrigin().getX();
        float y = this.canvasHost.getOrigin().getY();
        float width = viewport.getWidth();
        float height = viewport.getHeight();
        // Keep one viewport width on each side laid out
        visibleRect.set(x - width, y, x + width * 2, y + height);

        super.refreshPages(visibleRect);
    }

    @Override
    public void refresh() {
        // Runs only when edgeTriggered is set, or when the view is unzoomed with snapping off. In
        // every other case applyScrollOffset and finishScroll drive the canvas.
        if (!edgeTriggered && (isZoomed() || snapEnabled)) {
            return;
        }

        Point2 panOffset = momentumScroller.getPosition();
        float axis = momentumScroller.getVelocity().getX();
        // A velocity whose value times 1000 falls between PAGE_EDGE_MARGIN and FLING_LIMIT steps
        // one stop. Outside that range the momentum scroller is left as it is. stepToNeighbor
        // itself does nothing while snapEnabled is false.
        float absX = 1000.f * Math.abs(axis);
        if (!isZoomed() && !momentumScroller.isStretching()
                && PagerViewer.PAGE_EDGE_MARGIN <= absX && absX <= PagerViewer.FLING_LIMIT) {
            stepToNeighbor(axis);
        }

        this.canvasHost.updatePosition(panOffset.getX(), panOffset.getY());

        layoutCurrentPage();
        listener.onPagesLoaded(this.getPageIndexes(), this.centerPageIndex());
    }

    /**
     * Returns the group index, not a page index, and 0 without a model.
     */
    @Override
    public int getCurrentPageIndex() {
        if (this.pageModel == null) {
            return 0;
        }
        Size viewport = this.canvasHost.findRoot().getBounds2().getSize();
        Point2 origin = new Point2(viewport.getWidth() / 2, viewport.getHeight() / 2);
        // The viewport centre is converted into canvas coordinates so it can be compared with the
        // groups' originRect.
        origin = this.canvasHost.convertPointFromLayer(origin, this.canvasHost.findRoot());
        float x = origin.getX();
        origin.getY();

        float lastPosition = Float.MAX_VALUE;
        int pageIndex = 0;
        for (SpreadLayout layout : this.pageModel.getPages()) {
            RectF bounds = layout.originRect();
            if (bounds.left <= x && x <= bounds.right) {
                pageIndex = layout.getGeneration();
                break;
            }
            // When no group spans x, the group with the smallest horizontal gap wins. With x 950
            // and groups 0-800 and 1000-1800, the gaps are 150 and 50, so the second group is
            // chosen.
            float thisPosition = x < bounds.left ? bounds.left - x : x - bounds.right;
            if (thisPosition < lastPosition) {
                lastPosition = thisPosition;
                pageIndex = layout.getGeneration();
            }
        }
        return pageIndex;
    }

    /**
     * Jumps to the first stop right of the origin, animated or not according to the argument.
     * Returns false with no model or no such stop. Scanning from index 1 never picks stop 0, which
     * cannot lie right of an origin that is already past it.
     */
    public boolean snapToNextPage(boolean animated) {
        if (this.pageModel == null) {
            return false;
        }

        float currentPosition = this.canvasHost.getOrigin().getX();
        for (int i = 1; i < this.pageStops.size(); i++) {
            if (this.pageStops.get(i).x > currentPosition) {
                float newPosition = this.pageStops.get(i).x;
                if (animated) {
                    this.canvasHost.setPosition(newPosition, 0);
                } else {
                    this.canvasHost.updatePosition(newPosition, 0);
                }
                // Setting touchActive makes onTapEvent ignore flings and onDragEvent skip its
                // Changed and Ended work until the next drag Began.
                touchActive = true;
                momentumScroller.jumpTo(newPosition, 0);

                layoutCurrentPage();
                final int pageIndex = this.getCurrentPageIndex();
                focusPage(pageIndex);
                listener.onPagesLoaded(this.pageModel.getPage(pageIndex).pageIndices(), this.centerPageIndex());
                listener.onReset();
                return true;
            }
        }
        return false;
    }

    public boolean snapToPreviousPage(boolean animated) {
        if (this.pageModel == null) {
            return false;
        }

        float currentPosition = this.canvasHost.getOrigin().getX();
        // Scans from the second-to-last stop backwards, so the last stop is never chosen as the
        // previous page.
        for (int i = this.pageStops.size() - 2; i >= 0; i--) {
            if (this.pageStops.get(i).x < currentPosition) {
                float newPosition = this.pageStops.get(i).x;
                if (animated) {
                    this.canvasHost.setPosition(newPosition, 0);
                } else {
                    this.canvasHost.updatePosition(newPosition, 0);
                }
                touchActive = true;
                momentumScroller.jumpTo(newPosition, 0);

                layoutCurrentPage();
                int pageIndex = this.getCurrentPageIndex();
                focusPage(pageIndex);
                listener.onPagesLoaded(this.pageModel.getPage(pageIndex).pageIndices(), this.centerPageIndex());
                listener.onReset();
                return true;
            }
        }
        return false;
    }

    /**
     * In a vertical model, "next" moves to the stop on the left. When no stop is left, the
     * listener's onPageChanged is told instead.
     */
    @Override
    public boolean moveToNext(boolean tap) {
        super.moveToNext(tap);
        if (this.pageModel == null) {
            return false;
        }

        if (this.pageModel.isVertical()) {
            if (snapToPreviousPage(tap)) return true;
        } else {
            if (snapToNextPage(tap)) return true;
        }

        listener.onPageChanged();
        return false;
    }

    /**
     * Mirror of moveToNext. When no stop is left, it reports onScrollEnded.
     */
    @Override
    public boolean moveToPrevious(boolean tap) {
        super.moveToPrevious(tap);
        if (this.pageModel == null) {
            return false;
        }

        if (this.pageModel.isVertical()) {
            if (snapToNextPage(tap)) return true;
        } else {
            if (snapToPreviousPage(tap)) return true;
        }

        listener.onScrollEnded();
        return false;
    }

    /**
     * Taps on the left or right third of the viewport turn the page.
     */
    @Override
    public int onEdgeEvent(final TapGestureRecognizer recognizer, final TapGestureRecognizer.TapEvent event) {
        // A non-zero result from the base class wins, and a zoomed view never turns pages by
        // tapping.
        int result = super.onEdgeEvent(recognizer, event);
        if (result != 0) {
            return result;
        } else if (this.getScale() > 1.f)
            return result;

        if (GestureRecognizer.State.Ended == event.getState()) {
            // Width of one third of the viewport. With a width of 900, taps below 300 or above 600
            // turn the page, and taps in between return 0.
            float pageWidth = canvasHost.findRoot().getBounds2().getSize().getWidth() / 3.f;
            float x = event.getLocation().x;
            float y = event.getLocation().y;
            if (x < pageWidth) {
                if (this.pageModel.isVertical()) {
                    // When the listener accepts and the move finds no stop, the result is -1. When
                    // the listener refuses, no move happens but the edge code is still returned.
                    if (listener.onEdgeFling(0x4, x, y)
                            && !this.moveToNext(true))
                        result = -1;
                    else result = 0x4;
                } else {
                    if (listener.onEdgeFling(0x6, x, y)
                            && !this.moveToPrevious(true))
                        result = -1;
                    else result = 0x6;
                }

            } else if (x > pageWidth * 2) {
                if (this.pageModel.isVertical()) {
                    if (listener.onEdgeFling(0x6, x, y)
                            && !this.moveToPrevious(true))
                        result = -1;
                    else result = 0x6;
                } else {
                    if (listener.onEdgeFling(0x4, x, y)
                            && !this.moveToNext(true))
                        result = -1;
                    else result = 0x4;
                }
            }
        }
        return result;
    }

    @Override
    public int onTapEvent(final FlingRecognizer recognizer, final FlingRecognizer.FlingEvent event) {
        // A fling is ignored, returning -1, while a listener swipe owns the gesture, after an edge
        // hand-off or snap, or while zoomed.
        int result = super.onTapEvent(recognizer, event);
        if (result != 0) {
            return result;
        } else if (this.edgeTriggered || this.touchActive || this.isZoomed()) {
            return -1;
        }

        PointF offset = event.getDelta();
        float oX = offset.x;
        switch (event.getState()) {
            case Ended:
                if (offset.x != 0.f) {
                    int direction;
                    float x = event.getLocation().x;
                    float y = event.getLocation().y;
                    if (event.getDelta().x > 0.f) {
                        direction = 0x2;
                    } else if (event.getDelta().x < 0.f) {
                        direction = 0x1;
                    } else if (event.getDelta().y > 0.f) {
                        direction = 0x4;
                    } else if (event.getDelta().y < 0.f) {
                        direction = 0x8;
                    } else {
                        direction = 0;
                    }
                    float deltaV = event.getVelocity().x;
                    // A fast fling, or a drag that latched one way and ends with velocity of the
                    // opposite sign at ZOOM_STEP or more, is first offered to the listener as a
                    // type-14 swipe.
                    if (Math.abs(deltaV) >= PagerViewer.MAX_ZOOM_LEVEL ||
                            swipedLeft && deltaV >= PagerViewer.ZOOM_STEP ||
                            swipedRight && deltaV <= -PagerViewer.ZOOM_STEP) {
                        // Accepted, it sets edgeTriggered and skips the page turn. Refused, it
                        // falls through to the normal turn below.
                        if (listener.onSwipe(14, direction, x, y)) {
                            edgeTriggered = true;
                            result = 14;
                            break;
                        }
                        edgeTriggered = false;
                    }

                    // A negative x delta advances to the next stop, and type 4 or 6 depends on
                    // orientation. The listener can veto the turn.
                    if (oX < 0.f) {
                        int type;
                        if (!this.pageModel.isVertical()) {
                            type = 4;
                        } else {
                            type = 6;
                        }
                        if (listener.onSwipeEnd(type, direction, x, y)) {
                            this.snapEnabled = true;
                            snapToNextPage(true);
                            result = type;
                        } else {
                            // A refused swipe end turns snapping off, so later scrolling follows
                            // the momentum scroller through refresh.
                            this.snapEnabled = false;
                            result = -1;
                        }
                    } else {
                        int type;
                        if (this.pageModel.isVertical()) {
                            type = 4;
                        } else {
                            type = 6;
                        }
                        if (listener.onSwipeEnd(type, direction, x, y)) {
                            this.snapEnabled = true;
                            snapToPreviousPage(true);
                            result = type;
                        } else {
                            this.snapEnabled = false;
                            result = -1;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public int onDragEvent(final PanRecognizer recognizer, final PanRecognizer.PanEvent event) {
        int result = super.onDragEvent(recognizer, event);
        if (result != 0) {
            return result;
        }

        PointF location = event.getCurrentLocation();
        float x = event.getLocation().x;
        float y = event.getLocation().y;
        int direction;
        boolean zoomed = this.getScale() > 1.f;
        float oX;
        float oY = 0;
        // The translation is negated and scaled by screen density. Vertical movement counts only
        // when zoomed. A finger moved 30 px right at density 2 gives oX -15, which is direction
        // 0x2.
        oX = -location.x / AppEnvironment.getDensity();
        if (zoomed) {
            oY = -location.y / AppEnvironment.getDensity();
        }
        if (oX > 0.f) {
            direction = 0x1;
        } else if (oX < 0.f) {
            direction = 0x2;
        } else {
            direction = 0;
        }
        // Vertical bits are OR'ed onto the horizontal ones, so a zoomed diagonal drag can carry
        // both.
        if (oY > 0.f) {
            direction |= 0x4;
        } else if (oY < 0.f) {
            direction |= 0x8;
        }

        switch (event.getState()) {
            // Clears the per-drag flags and starts both scrollers at the same offset so they stay
            // in step.
            case Began:
                this.touchActive = false;
                this.swipedRight = false;
                this.swipedLeft = false;
                this.panScroller.startAt(oX, oY, event.getTime());
                momentumScroller.startAt(oX, oY, event.getTime());
                result = 11;
                break;

            case Changed:
                // Latches the first slop crossing only. Later movement back the other way does not
                // change it.
                if (!this.swipedLeft && !this.swipedRight) {
                    if (event.getCurrentLocation().x <= -PagerViewer.FLING_SLOP) {
                        this.swipedLeft = true;
                    } else if (event.getCurrentLocation().x >= PagerViewer.FLING_SLOP) {
                        this.swipedRight = true;
                    }
                }
                if (!this.touchActive) {

                    if (!zoomed) {
                        // Dragging past either end hands over to the listener
                        float currentPoint = this.canvasHost.getOrigin().getX();
                        // Dragging further past the left end (origin at or before 0) hands control
                        // to the listener once. touchActive then keeps the rest of this drag from
                        // scrolling.
                        if (currentPoint <= 0 && oX < 0) {
                            if (this.pageModel.isVertical()) {
                                listener.onPageChanged();
                            } else {
                                listener.onScrollEnded();
                            }
                            this.touchActive = true;
                            panScroller.onTouchMoved(oX, oY, event.getTime());
                            momentumScroller.onTouchMoved(oX, oY, event.getTime());
                            return -1;
                        } else if (currentPoint >= this.momentumScroller.getBounds().getWidth() && oX > 0) {
                            if (this.pageModel.isVertical()) {
                                listener.onScrollEnded();
                            } else {
                                listener.onPageChanged();
                            }
                            this.touchActive = true;
                            panScroller.onTouchMoved(oX, oY, event.getTime());
                            momentumScroller.onTouchMoved(oX, oY, event.getTime());
                            return -1;
                        }
                    }

                    // Each move is applied only when the listener accepts a type-11 swipe, so the
                    // listener can hold the canvas still.
                    if (listener.onSwipe(11, direction,
                            event.getLocation().x, event.getLocation().y)) {
                        panScroller.moveTo(oX, oY, event.getTime());
                        momentumScroller.moveTo(oX, oY, event.getTime());
                        result = 11;
                    }
                }
                break;

            case Ended: {
                if (!this.touchActive) {
                    if (!isZoomed()) {
                        float deltaV = event.getVelocity().x;
                        // The type-14 check for a reversed drag mirrors onTapEvent, but here it is
                        // skipped when zoomed.
                        if ((swipedLeft && deltaV >= PagerViewer.ZOOM_STEP ||
                                swipedRight && deltaV <= -PagerViewer.ZOOM_STEP)
                                && listener.onSwipe(14, direction, x, y)) {
                            edgeTriggered = true;
                        }
                    }
                    if (listener.onSwipe(11, direction,
                            event.getLocation().x, event.getLocation().y)) {
                        panScroller.onTouchMoved(oX, oY, event.getTime());
                        momentumScroller.onTouchMoved(oX, oY, event.getTime());
                        result = 11;
                        // A release slower than 5 on the pan scroller snaps at once through
                        // finishScroll, unless a type-14 swipe was just accepted.
                        if (!edgeTriggered && Math.abs(this.panScroller.getVelocity().getX()) < 5.f) {
                            this.finishScroll();
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        return result;
    }
}
