/*
 * Pages through vertically stacked spread layouts. When unzoomed, refresh copies
 * momentumScroller's position to canvasHost; when zoomed, applyScrollOffset uses panScroller's
 * position plus the pivot that focusPage sets. Snapping, jumping and refreshing end in
 * layoutCurrentPage, which hands refreshPages a band one screen above and below the view, and then
 * report page indices through onPagesLoaded. Each gesture handler defers to the base class first
 * and returns any nonzero result it gives unchanged.
 */
package app.layout.pager;

import android.graphics.PointF;
import android.graphics.RectF;
import app.animation.Choreographer;
import app.gl.math.Point2;
import app.gl.math.Size;
import app.reader.spread.SpreadLayer;
import app.view.layout.SpreadLayout;
import gesture.recognizer.FlingRecognizer;
import gesture.recognizer.GestureRecognizer;
import gesture.recognizer.PanRecognizer;
import gesture.recognizer.TapGestureRecognizer;

public class VerticalPageController
        extends BasePageLayout
{
    public VerticalPageController(PageLayout.LayoutListener config) {
        super(config);
    }

    /**
     * Runs the base step, then snapToNextPage; if no page qualifies, the listener gets
     * onLayoutFinished and false is returned, and false is also returned without a model.
     */
    @Override
    public boolean moveToPrevious(boolean isTap)
    {
        super.moveToPrevious(isTap);
        if (pageModel == null) return false;

        if (snapToNextPage(isTap))
            return true;

        listener.onLayoutFinished();
        return false;
    }

    /**
     * Runs the base step, then snapToPreviousPage; if no page qualifies, the listener gets
     * onDetach and false is returned.
     */
    @Override
    public boolean moveToNext(boolean isTap)
    {
        super.moveToNext(isTap);
        if (pageModel == null) return false;

        if (snapToPreviousPage(isTap))
            return true;

        listener.onDetach();
        return false;
    }

    /**
     * Centres the first page, scanning upward from index 1, whose centre lies below the canvas mid
     * line. A view height of 800 and canvas y of 1000 give midY 1400; a page centred at 1800 then
     * moves the momentum scroller to 1400.
     */
    public boolean snapToNextPage(boolean isTap)
    {
        if (pageModel == null)
            return false;

        float viewHeight = canvasHost.findRoot().getBounds2().getSize().getHeight();
        float halfHeight = viewHeight * 0.5f;
        float midY = canvasHost.getOrigin().getY() + halfHeight;

        for (int i = 1; i < pageModel.getPageCount(); i++)
        {
            SpreadLayout page = pageModel.getPage(i);
            if (page.originRect().centerY() > midY)
            {
                // The canvas is placed from the page's offset rectangle and the scroller from its
                // origin rectangle, each minus half the view height.
                float canvasY = page.originRect().centerY() - halfHeight;
                float logicalY = page.offsetRect().centerY() - halfHeight;

                if (isTap)
                    canvasHost.setPosition(0, logicalY);
                else
                    canvasHost.updatePosition(0, logicalY);

                // Locks the drag: later Changed events return early and Ended skips its swipe
                // until the next Began clears the flag.
                touchActive = true;
                momentumScroller.jumpTo(0, canvasY);
                layoutCurrentPage();

                listener.onPagesLoaded(page.pageIndices(), centerPageIndex());
                return true;
            }
        }
        return false;
    }


    /**
     * Mirror image that scans down from the second-to-last page for the first centre above the mid
     * line, so the last page is never chosen here, just as index 0 is never chosen by
     * snapToNextPage.
     */
    public boolean snapToPreviousPage(boolean isTap)
    {
        if (pageModel == null)
            return false;

        float viewHeight = canvasHost.findRoot().getBounds2().getSize().getHeight();
        float halfHeight = viewHeight * 0.5f;
        float midY = canvasHost.getOrigin().getY() + halfHeight;

        for (int i = pageModel.getPageCount() - 2; i >= 0; i--)
        {
            SpreadLayout page = pageModel.getPage(i);
            if (page.originRect().centerY() < midY)
            {
                float canvasY = page.originRect().centerY() - halfHeight;
                float logicalY = page.offsetRect().centerY() - halfHeight;

                if (isTap)
                    canvasHost.setPosition(0, logicalY);
                else
                    canvasHost.updatePosition(0, logicalY);

                touchActive = true;
                momentumScroller.jumpTo(0, canvasY);
                layoutCurrentPage();
                listener.onPagesLoaded(page.pageIndices(), centerPageIndex());
                return true;
            }
        }
        return false;
    }

    /**
     * Unzoomed only: moves the canvas to the momentum scroller position, lays out the page band
     * and reports the pages.
     */
    @Override
    public void refresh()
    {
        if (isZoomed()) return;

        Point2 cs = momentumScroller.getPosition();
        canvasHost.updatePosition(cs.getX(), cs.getY());

        layoutCurrentPage();
        listener.onPagesLoaded(getPageIndexes(), centerPageIndex());
    }

    @Override
    public void beginScroll()
    {
    }

    /**
     * Zoomed only: a pan position of (50, 300) with pivot (20, 40) puts the canvas at (70, 340);
     * pages are reported later by finishScroll.
     */
    @Override
    public void applyScrollOffset()
    {
        if (!isZoomed()) return;

        Point2 point = panScroller.getPosition();
        float pointX = point.getX() + pivot[0];
        float pointY = point.getY() + pivot[1];

        canvasHost.updatePosition(pointX, pointY);
        layoutCurrentPage();
    }

    @Override
    public void finishScroll()
    {
        listener.onPagesLoaded(getPageIndexes(), centerPageIndex());
    }

    /**
     * Maps the view centre into canvasHost coordinates and returns the generation of the first
     * layout whose origin rectangle spans its y, or else of the layout with the smallest vertical
     * gap. Rectangles 0-500 and 520-1000 with y 510 tie at 10 and the earlier one wins; no model
     * or no layouts give 0.
     */
    @Override
    public int getCurrentPageIndex()
    {
        if (pageModel == null) return 0;

        Size size = canvasHost.findRoot().getBounds2().getSize();
        float halfWidth = size.getWidth() / 2;
        float halfHeight = size.getHeight() / 2;

        Point2 midPoint = new Point2(halfWidth, halfHeight);
        Point2 origin = canvasHost.convertPointFromLayer(midPoint, canvasHost.findRoot());

        float pointX = origin.getX();
        float pointY = origin.getY();

        float minDistance = Float.MAX_VALUE;
        int minIndex = 0;
        for (SpreadLayout page : pageModel.getPages())
        {
            RectF rect = page.originRect();
            if (rect.top <= pointY && pointY <= rect.bottom)
                return page.getGeneration();

            float distance = (pointY < rect.top) ? rect.top - pointY : pointY - rect.bottom;
            if (distance < minDistance)
            {
                minIndex = page.getGeneration();
                minDistance = distance;
            }
        }
        return minIndex;
    }

    /**
     * An origin of (0, 1000) and a 400 by 800 view give a band from x 0 to 400 and y 200 to 2600.
     */
    @Override
    public void layoutCurrentPage()
    {
        Size size = canvasHost.findRoot().getBounds2().getSize();

        float viewWidth = size.getWidth(), viewHeight = size.getHeight();
        Point2 origin = canvasHost.getOrigin();

        visibleRect.set(
                origin.getX(), origin.getY() - viewHeight,
                origin.getX() + viewWidth, origin.getY() + viewHeight * 2);

        refreshPages(visibleRect);
        listener.onReset();
    }

    /**
     * Returns false without a model or for an index outside 0 to getPageTotal() - 1, though the
     * base call has already run.
     */
    @Override
    public boolean navigatePageIndex(int index)
    {
        super.navigatePageIndex(index);
        if (pageModel == null) return false;

        if (index < 0 || index >= pageModel.getPageTotal())
            return false;

        momentumScroller.stopFling();
        touchActive = true;

        int generation = pageModel.findPageIndex(index);
        SpreadLayout page = pageModel.getPage(generation);

        Choreographer.createScope().setRunning(false);

        // The layer from findPageAt leaves pageList and is passed to buildView, and the result
        // joins the layout state and pageList.
        SpreadLayer oldPage = findPageAt();
        if (oldPage != null)
            pageList.remove(oldPage);

        SpreadLayer newPage = pageModel.buildView(generation, oldPage, this);

        cancelAnimation();
        getLayoutState().addSublayer(newPage);

        pageList.add(newPage);
        Choreographer.flush();

        // Uses the page's origin point rather than a rectangle centre, so, unlike the snap
        // methods, no half view height is subtracted.
        float canvasY = page.getOrigin().y;
        float logicalY = page.getOffset().y;

        canvasHost.updatePosition(0, logicalY);
        momentumScroller.jumpTo(0, canvasY);

        layoutCurrentPage();
        listener.onPagesLoaded(page.pageIndices(), centerPageIndex());
        return true;
    }

    /**
     * Both scrollers take 0 and the model's second overflow value as bounds; focusPage later
     * resets the pan bounds for the zoom scale.
     */
    @Override
    public void onModelChanged()
    {
        momentumScroller.setBounds(0, pageModel.getOverflow()[1]);
        panScroller.setBounds(0, pageModel.getOverflow()[1]);
    }

    /**
     * Vertical flings get -1. The checks form one else-if chain, so a vertical bit is set only
     * when x velocity is exactly 0: (0, -300) sets 8 and returns -1, while (5, -300) sets 2 and
     * returns 0.
     */
    @Override
    public int onTapEvent(FlingRecognizer sender, FlingRecognizer.FlingEvent event)
    {
        int error = super.onTapEvent(sender, event);
        if (error != 0) return error;

        // direction bits: 1 and 2 horizontal, 4 and 8 vertical
        int direction = 0;

        if (event.getVelocity().x > 0)
            direction |= 2;
        else if (event.getVelocity().x < 0)
            direction |= 1;
        else if (event.getVelocity().y > 0)
            direction |= 4;
        else if (event.getVelocity().y < 0)
            direction |= 8;

        if ((direction & 8) != 0
                || (direction & 4) != 0)
            return -1;

        return error;
    }

    @Override
    public int onDragEvent(PanRecognizer sender, PanRecognizer.PanEvent event)
    {
        int error = super.onDragEvent(sender, event);
        if (error != 0) return error;

        // The event's current location, negated and divided by the zoom scale, drives scrolling,
        // with x kept at 0 unless zoomed; a location of (30, -120) at scale 1, unzoomed, gives 0
        // and 120 and sets bit 4.
        PointF velocity = event.getCurrentLocation();
        float tapX = event.getLocation().x;
        float tapY = event.getLocation().y;

        float velocityX = 0, velocityY;
        if (isZoomed()) velocityX = -velocity.x / zoomState.getScale();
        velocityY = -velocity.y / zoomState.getScale();

        // direction bits: 1 and 2 horizontal, 4 and 8 vertical
        int direction = 0;
        if (velocityX > 0)
            direction |= 1;
        else if (velocityX < 0)
            direction |= 2;

        if (velocityY > 0)
            direction |= 4;
        else if (velocityY < 0)
            direction |= 8;

        switch (event.getState())
        {
            case Began:
                touchActive = false;
                momentumScroller.startAt(velocityX, velocityY, event.getTime());
                panScroller.startAt(velocityX, velocityY, event.getTime());
                break;

            // Unzoomed, a drag beyond the top (canvas y at most 0, velocityY negative) or the
            // bottom (y at least the momentum height bound, velocityY positive) is offered as
            // swipe 0. If accepted, the listener gets onDetach at the top or onLayoutFinished at
            // the bottom, the scrollers get onTouchMoved, the drag is locked and -1 is returned.
            // Otherwise swipe 11 is offered and, if accepted, moves both scrollers.
            case Changed:
                if (touchActive)
                    return 0;

                if (!isZoomed())
                {
                    float logicalY = canvasHost.getOrigin().getY();
                    if (logicalY <= 0 && velocityY < 0)
                    {
                        if (listener.onSwipe(0, direction, tapX, tapY))
                        {
                            listener.onDetach();

                            touchActive = true;
                            momentumScroller.onTouchMoved(velocityX, velocityY, event.getTime());
                            panScroller.onTouchMoved(velocityX, velocityY, event.getTime());
                            return -1;
                        }
                    }
                    else if (logicalY >= momentumScroller.getBounds().getHeight() && velocityY > 0
                            && listener.onSwipe(0, direction, tapX, tapY))
                    {
                        listener.onLayoutFinished();

                        touchActive = true;
                        momentumScroller.onTouchMoved(velocityX, velocityY, event.getTime());
                        panScroller.onTouchMoved(velocityX, velocityY, event.getTime());
                        return -1;
                    }
                }

                if (listener.onSwipe(11, direction, tapX, tapY))
                {
                    momentumScroller.moveTo(velocityX, velocityY, event.getTime());
                    panScroller.moveTo(velocityX, velocityY, event.getTime());
                    return 11;
                }
                return 0;

            // Pages are reported on every release; a last swipe 11 is offered only if the drag is
            // not locked.
            case Ended:
                listener.onPagesLoaded(getPageIndexes(), centerPageIndex());
                if (!touchActive && listener.onSwipe(11, direction, tapX, tapY))
                {
                    momentumScroller.onTouchMoved(velocityX, velocityY, event.getTime());
                    panScroller.onTouchMoved(velocityX, velocityY, event.getTime());
                    return 11;
                }
                return 0;
        }
        return 0;
    }

    /**
     * Pan bounds grow by the canvas size times (1 - 1 / scale), with the scale floored at 1, so a
     * width of 400 at scale 2 adds 200. The pivot is the canvas origin in root-layer coordinates
     * divided by the scale, or 0 when the scale is not above 1.
     */
    @Override
    public void focusPage(int pageIndex)
    {
        float zoomScale = zoomState.getScale();

        Size canvasSize = canvasHost.findRoot().getBounds2().getSize();

        float flingX = pageModel.getOverflow()[0] + (canvasSize.getWidth()
                * (1 - 1 / Math.max(zoomScale, 1f)));
        float flingY = pageModel.getOverflow()[1] + (canvasSize.getHeight()
                * (1 - 1 / Math.max(zoomScale, 1f)));

        panScroller.setBounds(flingX, flingY);

        Point2 origin = canvasHost.getOrigin();
        float originX = origin.getX();
        float originY = origin.getY();

        if (zoomScale > 1)
        {
            origin = canvasHost.convertPointToLayer(origin, canvasHost.findRoot());
            pivot[0] = origin.getX() / zoomScale;
            pivot[1] = origin.getY() / zoomScale;
        }
        else
        {
            pivot[0] = 0;
            pivot[1] = 0;
        }

        // originX and originY were read before origin was replaced, so pan plus pivot equals the
        // current origin and the first applyScrollOffset leaves the canvas in place.
        panScroller.jumpTo(originX - pivot[0], originY - pivot[1]);
    }

    /**
     * On a finished tap that is not zoomed, has no pending motion and is not older than
     * lastTapTime, the left third of the view calls moveToPrevious and the right third moveToNext
     * in a vertical model, swapped otherwise; the middle third returns 0. A width of 900 puts the
     * thirds' boundaries at 300 and 600.
     */
    @Override
    public int onEdgeEvent(TapGestureRecognizer sender, TapGestureRecognizer.TapEvent event)
    {
        int error = super.onEdgeEvent(sender, event);
        if (error != 0) return error;

        if (isZoomed() || hasPendingMotion() || event.getTime() < lastTapTime)
            return error;

        if (event.getState() == GestureRecognizer.State.Ended)
        {
            float viewWidth = canvasHost.findRoot().getBounds2().getSize().getWidth();
            float edgeSize = viewWidth / 3.0f;
            float tapX = event.getLocation().x;
            float tapY = event.getLocation().y;

            if (tapX < edgeSize)
            {
                if (pageModel.isVertical())
                {
                    // Gives -1 only when the listener accepts and the move fails; otherwise 4 or 6
                    // is returned, even if the listener declines.
                    if (listener.onEdgeFling(4, tapX, tapY)
                            && !moveToPrevious(true))
                        return -1;
                    return 4;
                }
                else
                {
                    if (listener.onEdgeFling(6, tapX, tapY)
                            && !moveToNext(true))
                        return -1;
                    return 6;
                }
            } else if (tapX > 2 * edgeSize)
            {
                if (pageModel.isVertical())
                {
                    if (listener.onEdgeFling(6, tapX, tapY)
                            && !moveToNext(true))
                        return -1;
                    return 6;
                }
                else
                {
                    if (listener.onEdgeFling(4, tapX, tapY)
                            && !moveToPrevious(true))
                        return -1;
                    return 4;
                }
            }
        }
        return error;
    }
}
