/*
 * Vertical pager that snaps the canvas scroll offset to a list of precomputed stops.
 * rebuildPageOffsets, run from onModelChanged, fills pageOffsets with two stops per spread in
 * model order. The snap and skip methods pick a stop, move canvasHost and momentumScroller to the
 * same y, relayout the visible area, and notify the listener. onDragEvent, onTapEvent and
 * onEdgeEvent turn pans, flings and edge taps into these moves. They share the flags edgeHandled,
 * draggedUp, draggedDown and animating across the calls of one gesture. refresh and
 * applyScrollOffset copy scroller positions into the canvas; which one acts depends on zoom,
 * snapEnabled and animating.
 */
package app.layout.pager;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;

import app.animation.Choreographer;
import app.gl.math.Point2;
import app.gl.math.Size;
import gesture.recognizer.FlingRecognizer;
import gesture.recognizer.GestureRecognizer;
import gesture.recognizer.PanRecognizer;
import gesture.recognizer.TapGestureRecognizer;
import app.view.layout.SpreadLayout;
import app.reader.spread.SpreadLayer;

import java.util.ArrayList;

/**
 * Implements page-snapping behaviour.
 */
public class SnapPageHandler extends BasePageLayout {

    /**
     * Stops in the order rebuildPageOffsets adds them, each tagged with its spread's generation
     * and page indices; y is the canvas origin y to snap to.
     */
    public ArrayList<PagerViewer.PageRegion> pageOffsets = new ArrayList<PagerViewer.PageRegion>();
    /**
     * Cleared when the listener rejects a swipe end in onTapEvent, which hands scrolling to
     * refresh's free-scroll path; set again when a swipe end is accepted.
     */
    public boolean snapEnabled = true;
    /**
     * Set when the listener accepts a code 14 swipe. While true, applyScrollOffset, finishScroll
     * and fling handling do nothing; snapToCurrentPage clears it.
     */
    public boolean animating;
    /**
     * Latched once a gesture hits a scroll edge or a snap. It suppresses further drag scrolling
     * and flings, and is reset at pan Began or an unhandled pan state.
     */
    public boolean edgeHandled;
    /**
     * Latched within a pan once the current location passes FLING_SLOP; it decides whether a
     * slower flick may still trigger code 14.
     */
    public boolean draggedUp;
    public boolean draggedDown;

    public SnapPageHandler(PageLayout.LayoutListener config) {
        super(config);
    }

    @Override
    public boolean moveToPrevious(boolean animate) {
        // After the base move, this tries the first stop below the current offset. If there is
        // none, it reports onLayoutFinished and returns false.
        super.moveToPrevious(animate);

        if (snapToNextPage(animate))
            return true;
        else {
            this.listener.onLayoutFinished();
            return false;
        }
    }

    @Override
    public boolean moveToNext(boolean animate) {
        // After the base move, this tries the nearest stop above the current offset. If there is
        // none, it reports onDetach and returns false.
        super.moveToNext(animate);

        if (snapToPreviousPage(animate))
            return true;
        else {
            this.listener.onDetach();
            return false;
        }
    }

    /**
     * Scans from index 1 upward for the first stop strictly below the current origin y. Example:
     * stops 0, 400, 800 with origin 400 pick 800. Returns false when there is no model or no such
     * stop.
     */
    public boolean snapToNextPage(boolean animate) {
        if (this.pageModel == null)
            return false;

        float offset = this.canvasHost.getOrigin().getY();

        // find next page
        for (int i = 1; i < pageOffsets.size(); i++) {
            if (pageOffsets.get(i).y > offset) {
                offset = pageOffsets.get(i).y;

                // The animate flag chooses setPosition over updatePosition; both receive the same
                // target.
                if (animate)
                    this.canvasHost.setPosition(0, offset);
                else
                    this.canvasHost.updatePosition(0, offset);
                this.edgeHandled = true;
                // The momentum scroller is jumped to the same offset because refresh copies its
                // position back into the canvas.
                this.momentumScroller.jumpTo(0, offset);

                layoutCurrentPage();

                // The index is read only after the canvas has moved, since getCurrentPageIndex
                // measures from the canvas's current viewport center.
                int pageIndex = getCurrentPageIndex();

                focusPage(pageIndex);
                this.listener.onPagesLoaded(this.pageModel.getPage(pageIndex).pageIndices(), centerPageIndex());
                this.listener.onPageChanged();

                return true;
            }
        }

        return false;
    }


    /**
     * Mirror of snapToNextPage. It scans downward from the second-to-last stop for the first stop
     * strictly above the current origin y.
     */
    public boolean snapToPreviousPage(boolean animate) {
        if (this.pageModel == null)
            return false;

        float offset = this.canvasHost.getOrigin().getY();

        // find previous page
        for (int i = pageOffsets.size() - 2; i >= 0; i--) {
            if (pageOffsets.get(i).y < offset) {
                offset = pageOffsets.get(i).y;

                if (animate)
                    this.canvasHost.setPosition(0, offset);
                else
                    this.canvasHost.updatePosition(0, offset);
                this.edgeHandled = true;
                this.momentumScroller.jumpTo(0, offset);

                layoutCurrentPage();

                int pageIndex = getCurrentPageIndex();

                focusPage(pageIndex);
                this.listener.onPagesLoaded(this.pageModel.getPage(pageIndex).pageIndices(), centerPageIndex());
                this.listener.onPageChanged();

                return true;
            }
        }

        return false;
    }

    @Override
    public void refresh() {
        // Runs while a swipe animation is active, or when scrolling freely (not zoomed, snapping
        // off). The canvas then follows the momentum scroller.
        if (animating || (!isZoomed() && !this.snapEnabled)) {
            Point2 scroll = this.momentumScroller.getPosition();
            float zoomDelta = this.momentumScroller.getVelocity().getY();

            if (!isZoomed()) {
                // The vertical velocity is scaled by 1000 before it is compared with
                // PAGE_EDGE_MARGIN and FLING_LIMIT. Only a fling inside that band, with the
                // scroller not stretching, retargets to an adjacent stop.
                float fling = Math.abs(zoomDelta) * 1000;

                if (!momentumScroller.isStretching() && PagerViewer.PAGE_EDGE_MARGIN <= fling && fling <= PagerViewer.FLING_LIMIT)
                    skipPage(zoomDelta);
            }

            this.canvasHost.updatePosition(scroll.getX(), scroll.getY());

            layoutCurrentPage();

            this.listener.onPagesLoaded(getPageIndexes(), centerPageIndex());
        }
    }


    @Override
    public void applyScrollOffset() {
        if (animating)
            return;
        // In zoomed or snap mode, the canvas follows the pan scroller shifted by pivot, rather
        // than the momentum scroller.
        if (isZoomed() || this.snapEnabled) {
            Point2 scroll = this.panScroller.getPosition();
            float x = scroll.getX() + this.pivot[0];
            float y = scroll.getY() + this.pivot[1];

            this.canvasHost.updatePosition(x, y);

            layoutCurrentPage();
        }
    }

    @Override
    public void beginScroll() {
        snapToCurrentPage();

        this.lastTapTime = SystemClock.uptimeMillis();
    }

    /**
     * Converts the root viewport's center into canvas coordinates. It returns the generation of
     * the first spread whose origin rect contains that y, otherwise the spread with the smallest
     * vertical gap. Example: rects 0..400 and 600..1000 with center y 500 both give a gap of 100;
     * the strict < keeps the first. Returns 0 with no model or no spreads.
     */
    @Override
    public int getCurrentPageIndex()
    {
        if (this.pageModel == null)
            return 0;

        Size size = this.canvasHost.findRoot().getBounds2().getSize();
        Point2 center = new Point2(size.getWidth() / 2.0f, size.getHeight() / 2.0f);

        center = this.canvasHost.convertPointFromLayer(center, this.canvasHost.findRoot());

        float px = center.getX();
        float py = center.getY();

        float distance = Float.MAX_VALUE;
        int pageIndex = 0;

        for (SpreadLayout page : this.pageModel.getPages())
        {
            RectF rect = page.originRect();
            if (rect.top <= py && py <= rect.bottom)
                return page.getGeneration();
            else if (py < rect.top)
            {
                if ((rect.top - py) < distance)
                {
                    pageIndex = page.getGeneration();
                    distance = rect.top - py;
                }
            }
            else
                if ((py - rect.bottom) < distance)
                {
                    pageIndex = page.getGeneration();
                    distance = py - rect.bottom;
                }
        }

        return pageIndex;
    }

    @Override
    public void layoutCurrentPage() {

        // cull/layout visible content
        Size size = this.canvasHost.findRoot().getBounds2().getSize();
        float pageWidth = size.getWidth();
        float pageHeight = size.getHeight();
        Point2 scroll = this.canvasHost.getOrigin();

        // Culling rect: from the origin x to two viewport widths right, and from one viewport
        // height above the origin y to two below. Example: a 1080x1920 viewport at origin (0,
        // 3000) gives 0, 1080, 2160, 6840.
        this.visibleRect.set(scroll.getX(), scroll.getY() - pageHeight, scroll.getX() + pageWidth * 2, scroll.getY() + pageHeight * 2);

        super.refreshPages(this.visibleRect);
    }


    /**
     * Snaps only in zoomed or snap mode, and never during a swipe animation.
     */
    @Override
    public void finishScroll() {
        if (animating)
            return;
        if (isZoomed() || this.snapEnabled) {
            snapToCurrentPage();

            this.lastTapTime = SystemClock.uptimeMillis();
        }
    }


    @Override
    public boolean navigatePageIndex(int pageIndex) {
        // The base call runs before validation, so it also sees out-of-range indices. This method
        // returns false for those or with no model.
        super.navigatePageIndex(pageIndex);
        if (this.pageModel == null || pageIndex < 0 || pageIndex >= this.pageModel.getPageTotal())
            return false;

        // find page generation by index
        int pageGen = this.pageModel.findPageIndex(pageIndex);

        // rebuild all items
        Choreographer.createScope().setRunning(false);
        {
            // remove prev spread doms
            SpreadLayer prevSpread = findPageAt();

            // prevSpread is still passed to buildView after it leaves pageList.
            if (prevSpread != null)
                this.pageList.remove(prevSpread);

            // build new spread doms
            SpreadLayer spread = this.pageModel.buildView(pageGen, prevSpread, this);

            cancelAnimation();

            getLayoutState().addSublayer(spread);
            this.pageList.add(spread);
        }

        Choreographer.flush();

        // Falls back to offset 0 when no stop carries the target generation.
        float y = 0;

        PointF pageRegion = PagerViewer.PageRegion.findByTag(pageOffsets, pageGen);

        if (pageRegion != null)
            y = pageRegion.y;

        // set position
        this.canvasHost.updatePosition(0, y);
        this.momentumScroller.jumpTo(0, y);

        layoutCurrentPage();

        focusPage(pageGen);
        this.listener.onPagesLoaded(this.pageModel.getPage(pageGen).pageIndices(), centerPageIndex());

        return true;
    }

    @Override
    public void onModelChanged() {
        // Scroll bounds are updated before the stops are rebuilt from the new model.
        this.momentumScroller.setBounds(this.pageModel.getOverflow());

        rebuildPageOffsets();
    }


    /**
     * Adds two stops per spread from its first slot's absolute rect: one aligning the top edge and
     * one aligning the bottom edge with the viewport's bottom. Example: top 1000, bottom 3500 and
     * viewport height 2000 give 1000 and 1500. A spread shorter than the viewport gets its second
     * stop above its first. Spreads without slots add none.
     */
    public final void rebuildPageOffsets() {
        Size size = this.canvasHost.findRoot().getBounds2().getSize();

        this.pageOffsets.clear();

        if (this.pageModel != null) {
            for (SpreadLayout page : this.pageModel.getPages()) {
                SpreadLayout.PageSlot[] nodes = page.getPages();

                if (nodes.length > 0) {
                    RectF rect = nodes[0].absoluteRect();

	        		/*
					 * Stop at each neighbouring edge
					 */
                    PagerViewer.PageRegion region = new PagerViewer.PageRegion(rect.left, rect.top);

                    region.tag = page.getGeneration();
                    region.indices = page.pageIndices();
                    this.pageOffsets.add(region);

                    region = new PagerViewer.PageRegion(rect.left, rect.bottom - size.getHeight());
                    region.tag = page.getGeneration();
                    region.indices = page.pageIndices();
                    this.pageOffsets.add(region);
                }
            }
        }
    }


    /**
     * Linear scan that stops at the first stop farther away than the previous one. Ties keep
     * scanning, so the later index wins. Example: stops 0, 1000, 1500, 3000 with offset 1400 give
     * distances 1400, 400, 100, 1600 and return 2. Returns -1 for an empty list.
     */
    public final int findPageIndexAtOffset() {

        float offset = this.canvasHost.getOrigin().getY();
        int current = -1;
        float distance = Float.MAX_VALUE;

        for (int i = 0; i < this.pageOffsets.size(); i++) {
            float d = Math.abs(this.pageOffsets.get(i).y - offset);

            if (d > distance)
                break;

            distance = d;
            current = i;
        }

        return current;
    }


    /**
     * Does nothing when snapping is off or the page under the viewport center is already current.
     * Otherwise it cancels animations and lands on the stop nearest the current offset.
     */
    public final void snapToCurrentPage() {
        if (!this.snapEnabled)
            return;

        int pageIndex = getCurrentPageIndex();

        if (this.currentPageIndex == pageIndex)
            return;

        this.animating = false;
        this.canvasHost.clearAnimations();

        PagerViewer.PageRegion region = this.pageOffsets.get(findPageIndexAtOffset());

        float offset = region.y;

        this.canvasHost.setPosition(0, offset);
        this.momentumScroller.jumpTo(0, offset);

        layoutCurrentPage();

        SpreadLayout page = this.pageModel.getPage(pageIndex);

        if (this.currentPageIndex != pageIndex) {
            focusPage(pageIndex);
            this.listener.onPagesLoaded(page.pageIndices(), centerPageIndex());
        }
    }


    /**
     * Moves one stop from the nearest one, in the direction of delta's sign, clamped to the list.
     * Example: nearest 2 with delta -0.8 gives 1; delta 0 keeps 2. It only retargets the momentum
     * scroller's overscroll and leaves the canvas where it is.
     */
    public final void skipPage(float delta) {
        if (!this.snapEnabled)
            return;

        // find current position
        int current = findPageIndexAtOffset();

        current += 1 * (int) Math.signum(delta);
        current = Math.max(0, Math.min(current, this.pageOffsets.size() - 1));

        PagerViewer.PageRegion region = this.pageOffsets.get(current);

        this.momentumScroller.updateOverscroll(0, region.y);
    }


    @Override
    public int onTapEvent(FlingRecognizer event, FlingRecognizer.FlingEvent fling) {
        int result = super.onTapEvent(event, fling);
        if (result != 0) return result;

        // Flings are refused while animating, after an edge or snap in this gesture, or when
        // zoomed.
        if (this.animating || this.edgeHandled || isZoomed())
            return -1;

        PointF delta = fling.getDelta();

        switch (fling.getState()) {
            case Ended:
                if (delta.y != 0) {
                    float x = fling.getLocation().x;
                    float y = fling.getLocation().y;
                    // direction of the fling as bit flags
                    int gravity = 0;

                    // Only one flag is chosen, and horizontal wins. Example: delta (3, -10) gives
                    // 2, not 8.
                    if (fling.getDelta().x > 0)
                        gravity = 2;
                    else if (fling.getDelta().x < 0)
                        gravity = 1;
                    else if (fling.getDelta().y > 0)
                        gravity = 4;
                    else if (fling.getDelta().y < 0)
                        gravity = 8;

                    float velocity = fling.getVelocity().y;

                    // A code 14 swipe is offered for any fast vertical flick, or for a slower one
                    // whose sign matches the drag direction latched during the pan.
                    if (Math.abs(velocity) >= PagerViewer.MAX_ZOOM_LEVEL || (velocity >= PagerViewer.ZOOM_STEP && this.draggedDown) || (velocity <= -PagerViewer.ZOOM_STEP && this.draggedUp)) {

                        if (this.listener.onSwipe(14, gravity, x, y)) {
                            this.animating = true;
                            return 14;
                        } else
                            this.animating = false;
                    }

                    //
                    // flip through pages
                    //
                    if (delta.y < 0) {
                        // Accepting the swipe end snaps one stop down; rejecting it turns snapping
                        // off, so refresh takes over scrolling.
                        if (this.listener.onSwipeEnd(4, gravity, x, y)) {
                            this.snapEnabled = true;
                            snapToNextPage(true);
                            return 4;
                        } else
                            this.snapEnabled = false;
                    } else {
                        if (this.listener.onSwipeEnd(6, gravity, x, y)) {
                            this.snapEnabled = true;
                            snapToPreviousPage(true);
                            return 6;
                        } else
                            this.snapEnabled = false;
                    }
                }
                break;
        }

        return result;
    }


    /**
     * Scroll deltas are the negated pan offset divided by the scale. Horizontal motion counts only
     * when zoomed. Because dx is negated, a leftward pan sets flag 1, matching onTapEvent.
     * Example: location y -60 at scale 2 gives dy 30 and flag 4.
     */
    @Override
    public int onDragEvent(PanRecognizer event, PanRecognizer.PanEvent pan) {
        int result = super.onDragEvent(event, pan);
        if (result != 0) return result;

        PointF delta = pan.getCurrentLocation();
        float x = pan.getLocation().x;
        float y = pan.getLocation().y;
        float dx = 0, dy = 0;

        if (isZoomed())
            dx = -delta.x / getScale();
        else
            dx = 0;

        dy = -delta.y / getScale();

        // direction of the drag as bit flags
        int gravity = 0;

        if (dx > 0)
            gravity = 1;
        else if (dx < 0)
            gravity = 2;

        if (dy > 0)
            gravity |= 4;
        else if (dy < 0)
            gravity |= 8;

        switch (pan.getState()) {
            // Each gesture starts with its per-gesture flags cleared and both scrollers anchored
            // at the same point.
            case Began:
                this.edgeHandled = false;
                this.draggedUp = false;
                this.draggedDown = false;
                this.momentumScroller.startAt(dx, dy, pan.getTime());
                this.panScroller.startAt(dx, dy, pan.getTime());
                return 11;
            case Changed:
                // The drag direction is latched once per gesture, the first time the pan offset
                // passes FLING_SLOP either way.
                if (!this.draggedDown && !this.draggedUp) {
                    if (pan.getCurrentLocation().y <= -PagerViewer.FLING_SLOP)
                        this.draggedDown = true;
                    else if (pan.getCurrentLocation().y >= PagerViewer.FLING_SLOP)
                        this.draggedUp = true;
                }

                if (!this.edgeHandled) {
                    if (!isZoomed()) {
                        float offset = this.canvasHost.getOrigin().getY();

                        // Unzoomed drags past the top or past the scroller's bottom bound notify
                        // the listener once. The scrollers still receive the move, and edgeHandled
                        // blocks further scrolling for the rest of the gesture.
                        if (offset <= 0 && dy < 0) {    // moving beyond edge
                            this.listener.onDetach();
                            this.edgeHandled = true;
                            this.momentumScroller.onTouchMoved(dx, dy, pan.getTime());
                            this.panScroller.onTouchMoved(dx, dy, pan.getTime());
                            return -1;
                        } else if (offset >= this.momentumScroller.getBounds().getHeight() && dy > 0) {    // moving beyond edge
                            this.listener.onLayoutFinished();
                            this.edgeHandled = true;
                            this.momentumScroller.onTouchMoved(dx, dy, pan.getTime());
                            this.panScroller.onTouchMoved(dx, dy, pan.getTime());
                            return -1;
                        }
                    }

                    // Scrolling moves only if the listener accepts the code 11 swipe.
                    if (this.listener.onSwipe(11, gravity, pan.getLocation().x, pan.getLocation().y)) {
                        this.momentumScroller.moveTo(dx, dy, pan.getTime());
                        this.panScroller.moveTo(dx, dy, pan.getTime());
                        return 11;
                    }
                }
                break;
            case Ended:
                if (!this.edgeHandled) {
                    if (!isZoomed()) {
                        float velocity = pan.getVelocity().y;

                        // A release whose speed agrees with the latched drag direction may start a
                        // code 14 animation before the final move is applied.
                        if ((this.draggedDown && velocity >= PagerViewer.ZOOM_STEP) || (this.draggedUp && velocity <= -PagerViewer.ZOOM_STEP))
                            if (this.listener.onSwipe(14, gravity, x, y))
                                this.animating = true;
                    }

                    if (this.listener.onSwipe(11, gravity, pan.getLocation().x, pan.getLocation().y)) {
                        this.momentumScroller.onTouchMoved(dx, dy, pan.getTime());
                        this.panScroller.onTouchMoved(dx, dy, pan.getTime());

                        // With no animation and a vertical pan velocity below 5, the release snaps
                        // at once through finishScroll.
                        if (!this.animating && Math.abs(this.panScroller.getVelocity().getY()) < 5)
                            finishScroll();

                        return 11;
                    }
                }
                break;
            default:
                // Any other pan state clears edgeHandled, so the next gesture can react to edges
                // again.
                this.edgeHandled = false;
                break;
        }

        return 0;
    }


    @Override
    public int onEdgeEvent(TapGestureRecognizer event, TapGestureRecognizer.TapEvent tap) {
        int result = super.onEdgeEvent(event, tap);
        if (result != 0) return result;

        // Edge taps are ignored while zoomed in.
        if (getScale() > 1)
            return result;

        if (tap.getState() == GestureRecognizer.State.Ended) {
            float width = this.canvasHost.findRoot().getBounds2().getSize().getWidth();
            // The root width is split into thirds; taps in the middle third fall through. Example:
            // width 1080 gives 360, so x 900 is past 720 and counts as the right-hand edge.
            float third = (width / 3.0f);
            float x = tap.getLocation().x;
            float y = tap.getLocation().y;

            if (x < third) {    // left-hand edge
                if (this.pageModel.isVertical()) {
                    // The two edges map to opposite moves depending on orientation. If the
                    // listener rejects the tap, the code is still returned without moving; -1
                    // means the listener accepted but no stop was found.
                    if (this.listener.onEdgeFling(4, x, y) && !moveToPrevious(true))
                        return -1;
                    return 4;
                }

                if (this.listener.onEdgeFling(6, x, y) && !moveToNext(true))
                    return -1;
                return 6;

            } else if (x > third * 2) {    // right-hand edge
                if (!this.pageModel.isVertical()) {
                    if (this.listener.onEdgeFling(4, x, y) && !moveToPrevious(true))
                        return -1;
                    return 4;
                }

                if (this.listener.onEdgeFling(6, x, y) && !moveToNext(true))
                    return -1;
                return 6;
            }
        }

        return result;
    }
}
