/*
 * Pages one spread at a time along a horizontal scroll position held by momentumScroller, with
 * panScroller supplying the offset used while zoomed. Navigation calls jump the scroller to a
 * page's origin x, rebuild the visible pages through layoutCurrentPage, focus that page and report
 * its indices to the listener. Drag, edge-tap and fling handlers turn gestures into direction
 * codes, ask the listener through onSwipe, onEdgeFling or onSwipeEnd whether to act, and return
 * 11, 6, 4, -1 or 0. touchActive is cleared when a drag begins and set by animateToPage,
 * navigatePageIndex and the edge cases of onDragEvent; while set, later drag and fling events
 * leave the scrollers alone.
 */
package app.layout.pager;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;

import app.animation.Choreographer;
import app.gl.math.Point2;
import app.gl.math.Rect2;
import app.reader.spread.SpreadLayer;
import app.view.layout.SpreadLayout;
import gesture.recognizer.FlingRecognizer;
import gesture.recognizer.GestureRecognizer;
import gesture.recognizer.PanRecognizer;
import gesture.recognizer.TapGestureRecognizer;

public abstract class PagerLayout
  extends PagedLayout
{
  /**
   * Angle of the last drag offset in degrees from atan2, so within -180 to 180; SlidePagerLayout
   * reads it to tilt partly turned pages.
   */
  public float rotation = 0.0F;
  /**
   * While set, applyScrollOffset and finishScroll return at once; snapToPage clears it.
   */
  public boolean scrollLocked;
  
  public PagerLayout(PageLayout.LayoutListener paramLayoutListener)
  {
    super(paramLayoutListener);
  }
  
  /**
   * Jumps to the page's origin x with y 0, then lays out in a Choreographer scope whose running
   * flag is paramBoolean and whose frame delay is 750. getPage(paramInt) must return a page, since
   * getOrigin is read without a check.
   */
  public void animateToPage(int paramInt, boolean paramBoolean)
  {
    SpreadLayout pageLayout = pageModel.getPage(paramInt);
    momentumScroller.jumpTo(pageLayout.getOrigin().x, 0.0F);
    Choreographer localChoreographer = Choreographer.createScope();
    localChoreographer.setRunning(paramBoolean);
    localChoreographer.setFrameDelay(750L);
    layoutCurrentPage();
    Choreographer.flush();
    touchActive = true;
    focusPage(paramInt);
    int[] arrayOfInt = pageLayout.pageIndices();
    listener.onPagesLoaded(arrayOfInt, PagerViewer.minIndex(arrayOfInt));
  }
  
  // Implemented by subclasses that lay out the pages around the scroll position.
  public void layoutPages(Point2 paramPoint2)
  {
    throw null;
  }
  
  @Override
  public boolean moveToNext(boolean paramBoolean)
  {
    super.moveToNext(paramBoolean);
    if (pageModel == null) {
      return false;
    }
    // A negative index means there is no page that way; the listener hears onDetach and nothing
    // moves.
    int i = findPrevPageIndex(momentumScroller.getPosition());
    if (i < 0)
    {
      listener.onDetach();
      return false;
    }
    animateToPage(i, paramBoolean);
    return true;
  }
  
  @Override
  public boolean moveToPrevious(boolean paramBoolean)
  {
    super.moveToPrevious(paramBoolean);
    if (pageModel == null) {
      return false;
    }
    // A negative index means there is no page that way; the listener hears onLayoutFinished and
    // nothing moves.
    int i = findNextPageIndex(momentumScroller.getPosition());
    if (i < 0)
    {
      listener.onLayoutFinished();
      return false;
    }
    animateToPage(i, paramBoolean);
    return true;
  }
  
  @Override
  public void onModelChanged()
  {
    // Resets the scroll position to getOverflow()[0], the same value onDragEvent treats as the far
    // end of the range.
    momentumScroller.jumpTo(pageModel.getOverflow()[0], 0.0F);
  }
  
  public float getRotation()
  {
    return rotation;
  }
  
  public void snapToPage()
  {
    // With no page found the snap does nothing, leaving scrollLocked and running animations as
    // they are.
    int i = findClosestPageIndex(momentumScroller.getPosition());
    if (i < 0) {
      return;
    }
    scrollLocked = false;
    canvasHost.clearAnimations();
    SpreadLayout pageLayout = pageModel.getPage(i);
    momentumScroller.jumpTo(pageLayout.getOrigin().x, 0.0F);
    layoutCurrentPage();
    focusPage(i);
    int[] arrayOfInt = pageLayout.pageIndices();
    listener.onPagesLoaded(arrayOfInt, PagerViewer.minIndex(arrayOfInt));
  }
  
  @Override
  public void beginScroll()
  {
    // Snaps only when not zoomed; the stored time makes onEdgeEvent ignore taps stamped before
    // this snap.
    if (isZoomed()) {
      return;
    }
    snapToPage();
    lastTapTime = SystemClock.uptimeMillis();
  }
  
  @Override
  public void finishScroll()
  {
    // Unlike beginScroll, this snaps only while zoomed and not scroll-locked.
    if (scrollLocked) {
      return;
    }
    if (!isZoomed()) {
      return;
    }
    snapToPage();
    lastTapTime = SystemClock.uptimeMillis();
  }
  
  @Override
  public void applyScrollOffset()
  {
    if (scrollLocked) {
      return;
    }
    if (!isZoomed()) {
      return;
    }
    // The host is placed at the pan offset plus the pivot, so pan (-40, 10) with pivot (200, 300)
    // moves it to (160, 310).
    Point2 localPoint2 = panScroller.getPosition();
    float panX = localPoint2.getX();
    float pivotX = pivot[0];
    float panY = localPoint2.getY();
    float pivotY = pivot[1];
    canvasHost.updatePosition(panX + pivotX, panY + pivotY);
  }
  
  @Override
  public void layoutCurrentPage()
  {
    RectF localRectF = pageModel.getViewRect();
    float viewWidth = localRectF.width();
    float viewHeight = localRectF.height();
    Point2 localPoint2 = momentumScroller.getPosition();
    Choreographer.createScope().setRunning(false);
    // The visible band starts one view width left of the scroll x and spans three widths: x 1000
    // with width 800 covers 200 to 2600, so neighbours on both sides are built before they come
    // into view.
    updateVisiblePages(new Rect2(localPoint2.getX() - viewWidth, localPoint2.getY(), viewWidth * 3.0F, viewHeight));
    Choreographer.flush();
    layoutPages(localPoint2);
    listener.onReset();
  }
  
  @Override
  public void refresh()
  {
    if (isZoomed()) {
      return;
    }
    Choreographer.createScope().setRunning(false);
    layoutCurrentPage();
    Choreographer.flush();
  }
  
  @Override
  public void cancelAnimation()
  {
    clearPages();
  }
  
  @Override
  public SpreadLayer getPage(int paramInt)
  {
    return getOrCreatePage(paramInt);
  }
  
  @Override
  public int getCurrentPageIndex()
  {
    if (pageModel == null) {
      return 0;
    }
    int i = findClosestPageIndex(momentumScroller.getPosition());
    if (i < 0) {
      return 0;
    }
    return i;
  }
  
  @Override
  public int hitTest(PointF paramPointF)
  {
    // Only the page closest to the scroll position is hit-tested, and only when its layer is
    // already loaded.
    int i = findClosestPageIndex(momentumScroller.getPosition());
    if (i < 0) {
      return -1;
    }
    SpreadLayer localSpreadLayer = findLoadedPage(i);
    if (localSpreadLayer != null) {
      return localSpreadLayer.findHitCharIndex(paramPointF);
    }
    return -1;
  }
  
  @Override
  public boolean navigatePageIndex(int paramInt)
  {
    super.navigatePageIndex(paramInt);
    if (pageModel == null) {
      return false;
    }
    // findItemIndex converts paramInt into a position in pageModel; a negative result returns
    // false without moving.
    int i = findItemIndex(paramInt);
    if (i < 0) {
      return false;
    }
    // Any pan fling is stopped before the jump, and zoom is reset only when no viewport navigation
    // is active.
    panScroller.stopFling();
    touchActive = true;
    SpreadLayout pageLayout = pageModel.getPage(i);
    momentumScroller.jumpTo(pageLayout.getOrigin().x, 0.0F);
    Choreographer.createScope().setRunning(false);
    if ((isZoomed()) && (!viewportNav.isActive())) {
      zoomToDefault();
    }
    layoutCurrentPage();
    Choreographer.flush();
    focusPage(i);
    int[] arrayOfInt = pageLayout.pageIndices();
    listener.onPagesLoaded(arrayOfInt, PagerViewer.minIndex(arrayOfInt));
    return true;
  }
  
  @Override
  public int onDragEvent(PanRecognizer paramPanRecognizer, PanRecognizer.PanEvent paramPanEvent)
  {
    int j = super.onDragEvent(paramPanRecognizer, paramPanEvent);
    if (j != 0) {
      return j;
    }
    PointF localPointF1 = paramPanEvent.getCurrentLocation();
    boolean bool;
    // Vertical movement counts only when scaled above 1. Otherwise scrollY stays 0.
    if (getScale() > 1.0F) {
      bool = true;
    } else {
      bool = false;
    }
    float x = paramPanEvent.getLocation().x;
    float y = paramPanEvent.getLocation().y;
    // Scroll deltas are the negated drag offset over the zoom scale: offset (30, 12) at scale 1.5
    // gives scrollX -20, and scrollY -8 only when scale is above 1.
    float scrollX = -localPointF1.x / zoomState.getScale();
    float scrollY;
    if (bool) {
      scrollY = -localPointF1.y / zoomState.getScale();
    } else {
      scrollY = 0.0F;
    }
    float momentumX;
    // In vertical models the momentum scroller moves opposite to the pan scroller along x.
    if (pageModel.isVertical()) {
      momentumX = -scrollX;
    } else {
      momentumX = scrollX;
    }
    int i;
    // Direction bits: 1 or 2 for positive or negative scrollX, OR'd with 4 or 8 for positive or
    // negative scrollY; the example above gives 2 | 8 = 10 when zoomed, or just 2 when not.
    if (scrollX > 0.0F) {
      i = 1;
    } else if (scrollX < 0.0F) {
      i = 2;
    } else {
      i = 0;
    }
    if (scrollY > 0.0F) {
      i |= 0x4;
    } else if (scrollY < 0.0F) {
      i |= 0x8;
    }
    rotation = (float)Math.toDegrees(Math.atan2(localPointF1.y, localPointF1.x));
    switch (paramPanEvent.getState())
    {
    case Ended: 
      // On release the scrollers get one last move only if no edge jump ended this drag and the
      // listener accepts code 11.
      if ((!touchActive) && (listener.onSwipe(11, i, x, y)))
      {
        momentumScroller.onTouchMoved(momentumX, scrollY, paramPanEvent.getTime());
        panScroller.onTouchMoved(scrollX, scrollY, paramPanEvent.getTime());
      }
      break;
    case Began: 
      // A new drag clears touchActive and starts both scrollers at the first delta; 11 tells the
      // caller the drag was taken.
      touchActive = false;
      momentumScroller.startAt(momentumX, scrollY, paramPanEvent.getTime());
      panScroller.startAt(scrollX, scrollY, paramPanEvent.getTime());
      return 11;
    case Changed: 
      if (!touchActive)
      {
        // When not scaled above 1, dragging below 0 or to getOverflow()[0] and beyond is offered
        // as swipe code 0; if accepted, the layout reports onLayoutFinished or onDetach, snaps
        // back and sets touchActive so the rest of this drag is ignored, returning -1.
        if (!bool)
        {
          float draggedX = momentumScroller.getPosition().getX() + momentumX;
          if (draggedX < 0.0F)
          {
            if (listener.onSwipe(0, i, x, y))
            {
              listener.onLayoutFinished();
              snapToPage();
              touchActive = true;
              return -1;
            }
          }
          else if ((draggedX >= pageModel.getOverflow()[0]) && (listener.onSwipe(0, i, x, y)))
          {
            listener.onDetach();
            snapToPage();
            touchActive = true;
            return -1;
          }
        }
        // Otherwise the scrollers follow the drag only while the listener keeps accepting code 11.
        if (listener.onSwipe(11, i, x, y))
        {
          momentumScroller.moveTo(momentumX, scrollY, paramPanEvent.getTime());
          panScroller.moveTo(scrollX, scrollY, paramPanEvent.getTime());
          return 11;
        }
      }
      break;
    default: 
      break;
    }
    return 0;
  }
  
  @Override
  public int onEdgeEvent(TapGestureRecognizer paramTapGestureRecognizer, TapGestureRecognizer.TapEvent paramTapEvent)
  {
    int j = super.onEdgeEvent(paramTapGestureRecognizer, paramTapEvent);
    if (j != 0) {
      return j;
    }
    // Edge taps act only when not zoomed, no zoom gesture is running and the tap is no older than
    // lastTapTime.
    if ((!isZoomed()) && (!zoomState.isGestureActive()) && (paramTapEvent.getTime() >= lastTapTime))
    {
      GestureRecognizer.State localState = paramTapEvent.getState();
      if (localState == GestureRecognizer.State.Ended)
      {
        // The view splits into thirds: with width 900, x below 300 or above 600 turns the page and
        // the middle falls through to return j. The left third means previous in vertical models
        // and next otherwise, the right third the reverse. It returns 4 or 6 even if the listener
        // refuses, and -1 only when it accepts but the move finds no page.
        float thirdWidth = canvasHost.findRoot().getBounds2().getSize().getWidth() / 3.0F;
        float x = paramTapEvent.getLocation().x;
        float y = paramTapEvent.getLocation().y;
        if (x < thirdWidth)
        {
          if (pageModel.isVertical())
          {
            if ((listener.onEdgeFling(4, x, y)) && (!moveToPrevious(true))) {
              return -1;
            }
            return 4;
          }
          if ((listener.onEdgeFling(6, x, y)) && (!moveToNext(true))) {
            return -1;
          }
          return 6;
        }
        if (x > thirdWidth * 2.0F)
        {
          if (!pageModel.isVertical())
          {
            if ((listener.onEdgeFling(4, x, y)) && (!moveToPrevious(true))) {
              return -1;
            }
            return 4;
          }
          if ((listener.onEdgeFling(6, x, y)) && (!moveToNext(true))) {
            return -1;
          }
          return 6;
        }
      }
      return j;
    }
    return j;
  }
  
  @Override
  public int onTapEvent(FlingRecognizer paramFlingRecognizer, FlingRecognizer.FlingEvent paramFlingEvent)
  {
    int j = super.onTapEvent(paramFlingRecognizer, paramFlingEvent);
    if (j != 0) {
      return j;
    }
    // Flings are refused with -1 while touchActive is set or while zoomed.
    if ((touchActive) || (isZoomed())) {
      return -1;
    }
    switch (paramFlingEvent.getState())
    {
    case Ended: 
    {
      float x = paramFlingEvent.getLocation().x;
      float y = paramFlingEvent.getLocation().y;
      int i;
      // Horizontal delta is checked first, so any x movement decides the code and y only counts
      // for a purely vertical fling.
      if (paramFlingEvent.getDelta().x > 0.0F) {
        i = 2;
      } else if (paramFlingEvent.getDelta().x < 0.0F) {
        i = 1;
      } else if (paramFlingEvent.getDelta().y > 0.0F) {
        i = 4;
      } else if (paramFlingEvent.getDelta().y < 0.0F) {
        i = 8;
      } else {
        i = 0;
      }
      // Only codes 1 and 2 act: 1 turns to the previous page in horizontal models and the next in
      // vertical ones, 2 the reverse, each only when onSwipeEnd accepts; vertical flings and
      // refused ones fall through to return j.
      if (i == 1)
      {
        if (pageModel.isVertical())
        {
          if (listener.onSwipeEnd(6, i, x, y))
          {
            moveToNext(true);
            return 6;
          }
          break;
        }
        if (!listener.onSwipeEnd(4, i, x, y)) {
          break;
        }
        moveToPrevious(true);
      }
      else
      {
        if (i != 2) {
          break;
        }
        if (!pageModel.isVertical())
        {
          if (listener.onSwipeEnd(6, i, x, y))
          {
            moveToNext(true);
            return 6;
          }
          break;
        }
        if (!listener.onSwipeEnd(4, i, x, y)) {
          break;
        }
        moveToPrevious(true);
      }
      return 4;
    }
    default: 
      break;
    }
    return j;
  }
}
